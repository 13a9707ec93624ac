/*
 * Builds and starts a three-step tween-engine sequence. First, a slide-in runs with alpha 1 on 14,
 * effect 350 and tweenMaterialsForType(4) from 0 to 0.75. Next, a group runs two recoils, a
 * callback, effect 350 part 0 and a scale of 14. Last, alpha 0 on 14 runs with the return
 * animation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeAnimation extends BattleAnimation {

    public ShakeAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // Inside the second group, the material tween runs from 0.75 back to 0 after a 1.2 pause.
        // That group therefore lasts at least 1.2, and the return step cannot begin until after
        // the material reversal has started.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createSlideInAnimation(0, 0.400f))

                .push(createAlphaAnimation(14, 1))

                .push(playAutoEffect(350))

                .push(tweenMaterialsForType(4, 0.000f, 0.7500f,    .050f, 0))

                .end()



                .beginParallel()


                .push(createHitRecoilAnimation((short) 1474,        1,     14, 250.0f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1509,        2,     14, 666.6667f, 0.78125f, user))

                .push(createDelayedCallback(1, 0, -3000, 1000, 240f, 800f))



                .push(buildEffectTimeline(350, 0, 9, 8, 0.5f, 1.0f))



                .push(createScaleAnimation(14, 2, 0.016f,0.160f,                                                                                             0.000f, 0.300048830f, 1))


                .beginSequence()

                .pushPause(1.20f)

                .beginParallel()


                .push(tweenMaterialsForType(4, 0.75f, 0.00f,    .05f, 0))


                .end()

                .end()


                .end()


                .beginParallel()
                .push(createAlphaAnimation(14, 0))


                .push(createReturnAnimation(0.400f))

                .end()



                .beginParallel()

                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

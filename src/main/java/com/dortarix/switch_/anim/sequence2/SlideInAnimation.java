/*
 * Builds and starts a three-step tween-engine sequence. First, tweenMaterialsForType(2) runs from
 * 0 to 0.625 with createSlideInAnimation(1, 0.4). Next, a group runs recoils on 16, a callback,
 * effect 393 parts 0 to 2 and a scale of 16. Last, the same material tween runs from 0.625 back to
 * 0 with the return animation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideInAnimation extends BattleAnimation {

    public SlideInAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The recoils are not in argument order: 1578 takes 0, 1778 takes 500 and 1376 takes 2000
        // as the fourth argument. Effect 393 parts 1 and 2 pass 0.2000122 where part 0 passes 0.5.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(tweenMaterialsForType(2, 0.000f, 0.625f,    .075f, 0))

                .push(createSlideInAnimation(1,        0.40F))

                .end()


                .beginParallel()

                .push(createHitRecoilAnimation((short) 1778,        1,     16, 500.0000f,  0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1578,        2,     16, 0.0000f,  0.9375000f, user))


                .push(createDelayedCallback(2, 1, 127, 0, 1600f, 320f))


                .push(createHitRecoilAnimation((short) 1376,        2,     16, 2000.0000f,  0f, user))


                .push(playAutoEffect(393))

                .push(buildEffectTimeline(393,      0,      11, 8, 0.5f, 1.0f))


                .push(buildEffectTimeline(393,      1,      11, 8, 0.2000122f, 1.0f))

                .push(buildEffectTimeline(393,      2,      11, 8, 0.2000122f, 1.0f))


                .push(createScaleAnimation(
                        16,                         2,       0.0000f,0.1600f, -0.30004883f, 0.30004883f, 3))


                .end()


                .beginParallel()

                .push(tweenMaterialsForType(2, 0.625f, 0.000f,    .075f, 0))

                .push(createReturnAnimation(0.40F))

                .end()


                .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

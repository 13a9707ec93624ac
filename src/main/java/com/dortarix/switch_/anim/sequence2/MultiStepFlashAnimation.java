/*
 * Builds and starts a two-step tween-engine sequence. The first group runs effect 343 parts 0 and
 * 1, five recoils and createSlideInAnimation(1, 0.4) at once. At 1.2 it runs
 * createSlideInAnimation(0, 0.4) with alpha 1 on 16, and at 1.6 it runs effect part 2 with a scale
 * of 16. The second group runs the return animation and alpha 0 on 16.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiStepFlashAnimation extends BattleAnimation {

    public MultiStepFlashAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // Recoil timing is carried in the fourth argument, not by pauses: 0 for 1358, 833.3333 for
        // both 1471 and 1447, 1833.3334 for 1473 and 2000 for 1478. All of them start with the
        // group, and any offset is left to createHitRecoilAnimation.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(playAutoEffect(343))

                .push(buildEffectTimeline(343,      0,  11, 8, 0.5f, 1.0f))

                .push(createHitRecoilAnimation((short) 1358,      1,      14, 0.000f, 0.8593750f, user))

                .push(createHitRecoilAnimation((short) 1471,      2,      16, 833.3333f,    0.8593750f, user))

                .push(createHitRecoilAnimation((short) 1447,        1,     16, 833.3333f,  0.625f, user))

                .push(createHitRecoilAnimation((short) 1473,        2,     16, 1833.3334f,  0.9375f, user))

                .push(createHitRecoilAnimation((short) 1478,        1,     16, 2000.000f,   0.78125f, user ))

                .push(createSlideInAnimation(1,    0.40F))


                .push(buildEffectTimeline(343,      1,  11, 9, 0.5f, 1.0f))


                .beginSequence()

                .pushPause(1.2f)

                .beginParallel()

                .push(createSlideInAnimation(0, 0.40F))

                .push(createAlphaAnimation(                     16, 1 ))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.6f)

                .beginParallel()

                .push(buildEffectTimeline(343,      2,  9, 8, 0.5f, 1.0f))

                .push(createScaleAnimation(
                        16,                         2,       0.016f,0.032f, 0.19995117f, -0.19995117f, 1))
                .end()


                .end()

                .end()


                .beginParallel()

                .push(createReturnAnimation(0.4f))

                .push(createAlphaAnimation(16, 0))

                .end()


                .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Builds and starts a five-step tween-engine sequence. First, tweenMaterialsForType(4) runs from 0
 * to 0.75 alongside a slide-in. Next come effect 204 parts 0 to 2 with two recoils of 1449, then
 * the return animation with alpha 1 on 16 and recoil 1836, then a move plus scale of 16. Finally,
 * alpha 0 on 16 runs with the type 4 material tween from 0.75 back to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeShakeAnimation extends BattleAnimation {

    public FadeShakeAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // Each step is a parallel group inside a sequence, so it starts only after the slowest
        // tween of the step before it ends. The return animation therefore waits for effect 204
        // and both 1449 recoils, and the material reversal runs together with the alpha-out in the
        // final step.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(tweenMaterialsForType(4, 0.000f, 0.7500f, .05f, 0))

                .push(createSlideInAnimation(0,  0.400f))

                .end()


                .beginParallel()


                .push(playAutoEffect(204))

                .push(buildEffectTimeline(204,0, 9, 8, 0.5f, 1.0f))

                .push(buildEffectTimeline(204,1, 9, 8, 0.5f, 1.0f))


                .push(buildEffectTimeline(204,2, 9, 8, 0.5f, 1.0f))

                .push(createHitRecoilAnimation((short) 1449,        1,     14, 0.000f, 0.8984375f, user))


                .push(createHitRecoilAnimation((short) 1449,        2,     14, 250.0f, 0.3906250f, user))


                .end()


                .beginParallel()


                .push(createReturnAnimation(0.250f))


                .push(createAlphaAnimation(16, 1))

                .push(createHitRecoilAnimation((short) 1836,        1,     16, 0.000f,   0.9921875f, user))

                .end()


                .beginParallel()

                .push(createMoveAnimation(
                        16,                         2,      0.000f, 0.032f, 0.30004883f,        0f, 6))

                .push(createScaleAnimation(
                        16,                         2,    0.0160f,0.16f, -0.19995117f,        0.19995117f, 1))

                .end()




                .beginParallel()


                .push(createAlphaAnimation(16,0))

                .push(tweenMaterialsForType(4, 0.7500f, 0.000f, .05f, 0))


                .end()


                .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

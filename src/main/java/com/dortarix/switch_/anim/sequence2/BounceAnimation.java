/*
 * Builds and starts a tween-engine sequence for a battle animation and gives it to the battle
 * scene. The steps run one after another. The first step holds two 1726 recoils, effect 342 part 0
 * and a move of 14, and lasts at least 0.6 because a 0.6 pause sits beside them. The second step
 * runs recoil 1420, createAlphaAnimation(16, 1) and createSlideInAnimation(1, 0.4). The last step
 * runs the return animation with createAlphaAnimation(16, 0).
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BounceAnimation extends BattleAnimation {

    public BounceAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // In the second step, the scale of 16 and effect 342 part 1 sit behind a 0.32 pause in a
        // nested sequence, so they begin 0.32 after the slide-in starts rather than with it. The
        // two 1726 recoils differ only in their fourth argument, 0 and 666.6667.
        mainTimeline = Timeline.createSequence()


                .beginParallel()

                .end()


                .beginParallel()

                .pushPause(0.600f)

                .push(createHitRecoilAnimation((short) 1726,        3,     14, 0.000f, 0.546875f, user))

                .push(createHitRecoilAnimation((short) 1726,        3,     14, 666.6667f, 0.546875f, user))

                .push(playAutoEffect(342))


                .push(buildEffectTimeline(342,  0,      9, 8,  0.5f, 1.0f))

                .push(createMoveAnimation(
                        14,                     2,       0.016f,0.0640f, 2, 0, 4))

                .end()



                .beginParallel()

                .push(createHitRecoilAnimation((short) 1420,        1,     16, 266.66666f, 0.9375000f, user))

                .push(createAlphaAnimation(16, 1))


                .push(createSlideInAnimation(
                        1,           0.400f))

                .beginSequence()
                .pushPause(0.320f)
                .beginParallel()

                .push(createScaleAnimation(
                        16,                         2,       0.0160000f,0.0320000f, 0.19995117f, -0.19995117f, 1))

                .push(buildEffectTimeline(342,  1,      11, 8,  0.5f, 1.0f))


                .end()
                .end()



                .end()




                .beginParallel()

                .push(createReturnAnimation(0.400f))

                .push(createAlphaAnimation(16, 0))

                .end()

                .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Builds and starts a three-step tween-engine sequence. It runs createSlideInAnimation(1, 0.25),
 * then a group of recoils 1437 on 14 and 1723 on 16 with effect 307 parts 0 and 1 and an alpha
 * plus scale on 16. Last comes the return animation over 0.25 with alpha 0 on 16.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseFlashAnimation extends BattleAnimation {

    public PulseFlashAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The second group has no pauses, so everything in it starts together and the return step
        // waits for its slowest tween. The 166.66667 passed to the 1723 recoil is its only
        // stagger.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createSlideInAnimation(1,                  0.25f))

                .end()


                .beginParallel()

                .push(createHitRecoilAnimation((short) 1437,        1,     14, 0.000f, 0.9375f, user))

                .push(createHitRecoilAnimation((short) 1723,        2,     16, 166.66667f,   0.9375f, user))

                .push(playAutoEffect(307))

                .push(buildEffectTimeline(307,  0,  11, 8, 0.5f, 1.0f))

                .push(buildEffectTimeline(307,  1,  11, 8, 0.5f, 1.0f))

                .push(createAlphaAnimation      (16, 1))

                .push(createScaleAnimation(
                        16,                         2,         0.0160000f,0.0320000f, 0.30004883f, -0.30004883f, 1))

                .end()

                .beginParallel()

                .push(createReturnAnimation(0.25f))

                .push(createAlphaAnimation(16, 0))

                .end()

        .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

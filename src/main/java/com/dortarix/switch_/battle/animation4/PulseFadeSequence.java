/*
 * Builds and starts a move animation in two working phases and an empty closing group. A slide-in,
 * alpha, two recoil steps and the five effect timelines of 598 start together, with a move added
 * 0.20 later; then alpha is set back and the return plays.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseFadeSequence extends BattleAnimation {

    public PulseFadeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequence's 0.20 pause delays only the move tween. The recoil calls pass about
        // 333.33 and 366.67, and all five effect timelines share the arguments 11, 8, .5f, 1f,
        // differing only in parts 0 to 4.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createAlphaAnimation(14, 1))
                    .push(createHitRecoilAnimation((short) 1720, 1, 16, 333.33334f, 127f / 128, user))
                    .push(createHitRecoilAnimation((short) 1521, 2, 16, 366.66666f, 127f / 128, user))
                    .push(playAutoEffect(598))
                    .push(buildEffectTimeline(598, 0, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(598, 1, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(598, 2, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(598, 3, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(598, 4, 11, 8, .5f, 1f))
                    // Delayed
                    .beginSequence()
                        .pushPause(0.20f)
                        .beginParallel()
                            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                        .end()
                    .end()
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createAlphaAnimation(14, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

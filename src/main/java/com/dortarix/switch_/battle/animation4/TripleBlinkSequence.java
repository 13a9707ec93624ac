/*
 * Builds and starts a move animation whose main parallel replays effects 0 to 2 of 503 at 0, 0.24
 * and 0.48, and a move tween at 0.24, 0.48 and 0.88, alongside four recoil steps. Alpha 16 is set
 * to 1 with the first replay and back to 0 in the last phase, which ends the sequence.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TripleBlinkSequence extends BattleAnimation {

    public TripleBlinkSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each delayed group is a nested sequence whose pause counts from the start of the main
        // phase, not from the previous group, so the gaps between starts are 0.24, 0.24 and 0.40.
        // The phase ends when its slowest child does, at least 0.88 plus the last move. Recoil
        // 1539 is pushed with 0, 2500f/6 ≈ 416.67 and 2500f/3 ≈ 833.33, and recoil 1488 also with
        // 833.33.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1539, 1, 14, 0f, 115f / 128, user))
                    .push(createHitRecoilAnimation((short) 1539, 2, 14, 2500f / 6, 115f / 128, user))
                    .push(createHitRecoilAnimation((short) 1539, 1, 14, 2500f / 3, 115f / 128, user))
                    .push(createHitRecoilAnimation((short) 1488, 2, 16, 2500f / 3, 115f / 128, user))
                    .push(playAutoEffect(503))
                    .push(buildEffectTimeline(503, 0, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(503, 1, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(503, 2, 9, 11, .5f, 1f))
                    // Delayed
                    .beginSequence()
                        .pushPause(0.24f)
                        .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                            .push(buildEffectTimeline(503, 0, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(503, 1, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(503, 2, 9, 11, .5f, 1f))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(0.48f)
                        .beginParallel()
                            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                            .push(buildEffectTimeline(503, 0, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(503, 1, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(503, 2, 9, 11, .5f, 1f))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(0.88f)
                        .beginParallel()
                            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                        .end()
                    .end()
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                .end();
        // The timeline starts on the inherited tween manager before the battle scene gets it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

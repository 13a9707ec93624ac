/*
 * Builds a move animation in which an initial hit recoil is followed by four timed bursts of
 * effect 190 inside one parallel group. Slide-in, alpha, scale and further recoils ride on the
 * bursts, and a return and alpha step follows. The finished timeline is started on the tween
 * manager and registered with the battle scene before the base class result is returned.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation: repeated bursts of effect 190 with hit recoils.
 */
public class DoubleStrikeAnimation2 extends BattleAnimation {

    /**
     * Only passes the user to the base class; the timeline is built later, in self().
     */
    public DoubleStrikeAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each nested sequence uses a leading pause to offset its parallel group from the start of
        // the enclosing group. The bursts begin at 0.12, 0.72, 0.92 and 1.12, so the last three
        // are 0.2 apart. The enclosing group, and so the return step after it, waits for whichever
        // branch ends last. In the fourth burst the recoils start at 83.333336, while the other
        // recoils start at 0.
        mainTimeline = Timeline.createSequence()
                // Initial delay
                .beginParallel()
                    .pushPause(0.6f)
                .end()

                .beginParallel()
                    // Initial hit recoil from start=0
                    .push(createHitRecoilAnimation((short) 1421, 1, 14, 0.0f, 0.8984375f, user))

                    // Delayed strike effect 190 with hit recoils
                    .beginSequence()
                    .pushPause(0.12f)
                    .beginParallel()
                    .push(playAutoEffect(190))
                    .push(buildEffectTimeline(190, 2, 9, 11, 0.500000f, 1.0f))
                    .push(buildEffectTimeline(190, 3, 9, 11, 0.500000f, 1.0f))

                    .push(createHitRecoilAnimation((short) 1446, 1, 16, 0.0f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 1447, 2, 16, 0.0f, 0.78125f, user))

                    .end()
                    .end()

                    // Second burst after 0.72s — effect 190 again
                    .beginSequence()
                        .pushPause(0.72f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.4f))
                            .push(buildEffectTimeline(190, 0, 11, 8, 0.500000f, 1.0f))
                            .push(buildEffectTimeline(190, 1, 11, 8, 0.500000f, 1.0f))
                        .end()
                    .end()

                    // Third burst after 0.92s
                    .beginSequence()
                        .pushPause(0.92f)
                        .beginParallel()
                            .push(buildEffectTimeline(190, 0, 11, 8, 0.500000f, 1.0f))
                            .push(buildEffectTimeline(190, 1, 11, 8, 0.500000f, 1.0f))
                        .end()
                    .end()

                    // Fourth burst after 1.12s + hit recoils + alpha/scale recovery
                    .beginSequence()
                        .pushPause(1.12f)
                        .beginParallel()
                            .push(buildEffectTimeline(190, 0, 11, 8, 0.500000f, 1.0f))
                            .push(buildEffectTimeline(190, 1, 11, 8, 0.500000f, 1.0f))
                            // Alpha and scale recovery
                            .push(createAlphaAnimation(16, 1))
                            .push(createScaleAnimation(16, 2, 0.0f, 0.032f, 0.100097656f, -0.100097656f, 3))
                            // Hit recoils at start=83.333336
                            .push(createHitRecoilAnimation((short) 1446, 1, 16, 83.333336f, 0.703125f, user))
                            .push(createHitRecoilAnimation((short) 1420, 2, 16, 83.333336f, 0.9375f, user))
                        .end()
                    .end()
                .end()

                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()

                .beginParallel().end();

        // Once started, the timeline is driven by the tween manager.
        mainTimeline.start(getTweenManager());
        // The scene receives the same instance as its action timeline.
        battleScene.setActionTimeline(mainTimeline);
        // The result comes from the base class, after the mainTimeline field has been set.
        return super.self();
    }
}

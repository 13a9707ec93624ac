/*
 * Plays a two-phase sequence with an empty closer. The first phase runs many tracks at once: the
 * slide-in, a material tween for type 2, three recoils, a delayed callback, effect 663, a color
 * tween and alpha 1. Twelve nested sequences in that phase start further effect-663 tracks at
 * staggered pauses. The second phase reverses the color at once and, 0.1 later, reverses the
 * material tween, fades alpha and returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class RumbleShake extends BattleAnimation {
    public RumbleShake(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // Track 2 starts at 0 and repeats at pauses 0.12 apart, from 0.12 to 0.6. Track 3 then
        // repeats every 0.02, from 0.62 to 0.74, and each pause counts from the start of the first
        // phase. The last delayed group also starts the 0x01 slide-in with 0.8, so the first phase
        // cannot end before that slide-in finishes. The second 0x5D7 call's fourth argument is
        // 916.6667, against 0 for the first. In the second phase the material and color calls
        // repeat the first phase's calls with start and end values swapped (0.625 to 0 and 0.75 to
        // 0).
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(tweenMaterialsForType(2, 0f, 0.625f, 0.075f, 0x7FFF))
                .push(createHitRecoilAnimation((short) 0x5D7, 1, 14, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5D7, 1, 14, 916.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5F3, 2, 14, 0f, 0.9921875f, user))
                .push(createDelayedCallback(2, 1, 127, 0, 2400f, 480f))
                .push(playAutoEffect(663))
                .push(createColorAnimation(16, 0.75f, 0f, 0.75f, 0x295E))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(663, 5, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(663, 6, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(663, 2, 9, 11, 0.5f, 1.0f))
            // Repeated effect steps at staggered delays
            .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 2, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.24f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 2, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.36f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 2, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.48f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 2, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 2, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.62f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 3, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.64f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 3, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.66f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 3, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.68f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 3, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.7f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 3, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.72f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 3, 9, 11, 0.5f, 1.0f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.74f)
                .beginParallel()
                    .push(buildEffectTimeline(663, 3, 9, 11, 0.5f, 1.0f))
                    .push(createSlideInAnimation(0x01, 0.8f))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0.75f, 0f, 0x295E))
            .beginSequence()
                .pushPause(0.1f)
                .beginParallel()
                    .push(tweenMaterialsForType(2, 0.625f, 0f, 0.075f, 0x7FFF))
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
            .end()
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager before being handed to the scene as its
        // action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Builds, starts and registers a Tween Engine timeline for the given PartyPokemon. Its first step
 * fires a dense burst of hit recoils, delayed callbacks and effect layers. Its second step only
 * sets alpha target 16 back to 0, and an empty group follows. No slide-in or return animation is
 * called here, unlike most neighbouring animations. Effect 707 is started once by playAutoEffect
 * and then layered through buildEffectTimeline on all eleven element indices 0 to 10, with index 9
 * repeated.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * The constructor only forwards the PartyPokemon to the base class; nothing runs until self() is
 * called.
 */
public class ChargeEffect extends BattleAnimation {
    public ChargeEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The nine hit-recoil calls with id 1420 differ only in their fourth argument, which steps
        // by 83.33 from 1250 to 1916.67 (1250 + 8 × 83.33). Both createDelayedCallback calls share
        // the trailing pair 2080 and 320. Elements 1 to 8 of effect 707 use 0.325 as their fifth
        // argument, while elements 10 and 0 use 0.45. Element 9 is launched eight times by nested
        // pause sequences at 1.2, 1.26, and so on up to 1.62 seconds, each 0.06 s apart (1.2 + 7 ×
        // 0.06 = 1.62). The alpha fade-in rides with the first launch and the scale with the
        // second. Changing one pause shifts only that launch.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1448, 1, 16, 83.333336f, 0.546875f, user))
                .push(createHitRecoilAnimation((short)1448, 1, 16, 416.66666f, 0.625f, user))
                .push(createHitRecoilAnimation((short)1537, 1, 16, 900.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1678, 2, 16, 1266.6666f, 0.390625f, user))
                .push(createHitRecoilAnimation((short)1376, 2, 16, 2250.0f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 50, 0, 2080.0f, 320.0f))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1250.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1333.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1416.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1583.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1666.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1750.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1833.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 1916.6666f, 0.9921875f, user))
                .push(createDelayedCallback(1, 1, 127, 0, 2080.0f, 320.0f))
                .push(playAutoEffect(707))
                .push(buildEffectTimeline(707, 1, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 2, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 3, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 4, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 5, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 6, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 7, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 8, 11, 8, 0.3250122f, 1.0f))
                .push(buildEffectTimeline(707, 10, 11, 8, 0.4500122f, 1.0f))
                .push(buildEffectTimeline(707, 0, 11, 8, 0.4500122f, 1.0f))
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.26f)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, 0.0f, 0.032f, 0.100097656f, -0.100097656f, 12))
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.32f)
                    .beginParallel()
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.38f)
                    .beginParallel()
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.44f)
                    .beginParallel()
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.5f)
                    .beginParallel()
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.56f)
                    .beginParallel()
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.62f)
                    .beginParallel()
                        .push(buildEffectTimeline(707, 9, 11, 8, 0.4249878f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        // The base self() is called only after the timeline is running and registered with the
        // battle scene.
        return super.self();
    }
}

/*
 * Offers two separate Tween Engine animations for the given PartyPokemon. chain() plays a
 * slide-in, a blinking colour and material pulse, then restores the materials and ends with
 * super.chain(). self() plays a long run of hit recoils and effect 526, slides in with a fade and
 * scale, then restores everything and ends with super.self(). Each method overwrites mainTimeline,
 * starts it and registers it with the battle scene before calling its base method.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeEffect extends BattleAnimation {
    public ShakeEffect(PartyPokemon user) {
        super(user);
    }

    /**
     * The colour tweens on target 14 swap their two middle values every 0.2 s, running 0→0.625 at
     * 0 s, 0.625→0 at 0.2 s, 0→0.625 at 0.4 s and 0.625→0 at 0.6 s. The even number of swaps
     * leaves it at 0.0. Target 16 is tweened on at 0 s and off at 0.6 s.
     */
    @Override
    public BattleAnimation chain() {
        // The closing group pairs the material restore with a 0.6 s pause, so that step lasts at
        // least 0.6 s even if the restore is shorter. This method calls no return animation, so
        // any slide-in offset is left as it is.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.025f, 0))
                .push(createScaleAnimation(14, 2, 0.032f, 0.096f, 0.30004883f, 0.30004883f, 2))
                .push(createHitRecoilAnimation((short)1535, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1535, 2, 14, 666.6667f, 0.9375f, user))
                .push(createColorAnimation(14, 0.75f, 0.0f, 0.625f, 32767))
                .push(createColorAnimation(16, 0.75f, 0.0f, 0.625f, 0))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(createColorAnimation(14, 0.75f, 0.625f, 0.0f, 32767))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                        .push(createColorAnimation(14, 0.75f, 0.0f, 0.625f, 32767))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createColorAnimation(14, 0.75f, 0.625f, 0.0f, 32767))
                        .push(createColorAnimation(16, 0.75f, 0.625f, 0.0f, 0))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.025f, 0))
                .pushPause(0.6f)
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        // The base chain() is called only after the timeline has been started and registered.
        return super.chain();
    }

    /**
     * Flag 0 is set false in the first group and true again in the closing group. Anything that
     * reads it sees false for the whole recoil and effect phase.
     */
    @Override
    public BattleAnimation self() {
        // Twelve id 1475 recoils alternate their second argument between 2 and 1 and step by
        // 166.67 from 1666.67 to 3500 (1666.67 + 11 × 166.67). Because of those calls the first
        // group lasts at least until the last of them completes, and only then does the effect 526
        // group start. In that second group the slide-in, alpha, scale and element 1 begin at 1.0
        // s, and element 1 is launched again at 1.4 s and 2.0 s with a smaller fifth argument.
        // Elements 2 and 0 run from the start of the group with all-zero middle arguments.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.075f, 32767))
                .push(createHitRecoilAnimation((short)1497, 1, 16, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 16, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 1000, 0.0f, 1600.0f))
                .push(createDelayedCallback(1, 1, 115, 0, 1280.0f, 320.0f))
                .push(createHitRecoilAnimation((short)1509, 2, 16, 1000.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 16, 1666.6666f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 16, 1833.3334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 16, 2000.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 16, 2166.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 16, 2333.3333f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 16, 2500.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 16, 2666.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 16, 2833.3333f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 16, 3000.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 16, 3166.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 16, 3333.3333f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 16, 3500.0f, 0.8984375f, user))
                .push(createSetFlagTween(0, false))
            .end()
            .beginParallel()
                .push(playAutoEffect(526))
                .push(buildEffectTimeline(526, 2, 0, 0, 0.0f, 1.0f))
                .push(buildEffectTimeline(526, 0, 0, 0, 0.0f, 1.0f))
                .beginSequence()
                    .pushPause(1.0f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.3f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.032f, 0.032f, -0.30004883f, 0.30004883f, 6))
                        .push(buildEffectTimeline(526, 1, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(526, 1, 11, 8, 0.25f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.0f)
                    .beginParallel()
                        .push(buildEffectTimeline(526, 1, 11, 8, 0.25f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.075f, 32767))
                .push(createReturnAnimation(0.3f))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        // The base self() is reached only after the timeline is running and registered with the
        // battle scene.
        return super.self();
    }
}

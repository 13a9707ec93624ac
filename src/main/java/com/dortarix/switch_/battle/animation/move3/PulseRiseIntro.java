/*
 * Builds, starts and hands to the battle scene a five-step tween timeline for the given
 * PartyPokemon. A 0.6 pause comes first. Next comes a recoil, with a slide-in and background tween
 * delayed by 0.16. The third block runs a material tween at once, while a group delayed by 0.2
 * clears flags 0 and 1, sets flag 2 and plays recoil, effect, alpha and scale tweens. The fourth
 * block sets those flags back after 0.32 and returns the user.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseRiseIntro extends BattleAnimation {
    public PulseRiseIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The flag tweens come in matched pairs: the third block sets flags 0 and 1 to false and
        // flag 2 to true, and the fourth sets them back. Nothing else in this timeline resets
        // them, so changing one side means changing the other. tweenMaterialsForType for type 2
        // gets 0, 0.8125 and later 1, 0, while type 3 gets 0.8125, 0 and later 0, 1, with 0.05 and
        // 0.025 as the fourth argument.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 0f, 0.9375f, user))
                .beginSequence()
                    .pushPause(0.16f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.3f))
                        .push(createBackgroundTween(24))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0f, 0.8125f, 0.05f, 0))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(tweenMaterialsForType(3, 0.8125f, 0f, 0.05f, 0))
                        .push(createSetFlagTween(0, false))
                        .push(createSetFlagTween(1, false))
                        .push(createSetFlagTween(2, true))
                        .push(createHitRecoilAnimation((short) 1407, 1, 16, 0f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1376, 1, 16, 333.33334f, 0f, user))
                        .push(createDelayedCallback(1, 0, 0, 1000, 0f, 320f))
                        .push(createHitRecoilAnimation((short) 1420, 1, 16, 333.33334f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1475, 2, 16, 333.33334f, 0.9375f, user))
                        .push(playAutoEffect(430))
                        .push(buildEffectTimeline(430, 2, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(430, 3, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(430, 4, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(430, 0, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(430, 1, 11, 8, 0.5f, 1f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 8))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(3, 0f, 1f, 0.05f, 0))
                .beginSequence()
                    .pushPause(0.32f)
                    .beginParallel()
                        .push(tweenMaterialsForType(2, 1f, 0f, 0.025f, 0))
                        .push(createSetFlagTween(0, true))
                        .push(createSetFlagTween(1, true))
                        .push(createSetFlagTween(2, false))
                        .push(createReturnAnimation(0.3f))
                        .push(createAlphaAnimation(16, 0))
                    .end()
                .end()
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the BattleAnimation.self() result once mainTimeline is running.
        return super.self();
    }
}

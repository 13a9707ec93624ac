/*
 * Builds and starts a long move animation as a sequence of five phases. The first is a slide-in
 * with a type 2 material tween. The second is one large parallel phase holding effects 220 with
 * background, flag, camera, recoil, callback, scale and staggered effect steps. The third reverses
 * type 2 and restores flags 0 to 2, the fourth clears alpha and returns, and an empty group closes
 * the sequence.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class LongRumbleSequence extends BattleAnimation {

    public LongRumbleSequence(PartyPokemon user) {
        super(user);
    }

    /**
     * Builds a fresh timeline on every call and overwrites mainTimeline with it. Both
     * createDelayedCallback pairs in the main phase swap their third and fourth arguments between
     * calls: 0 and 1000 then 1000 and 0, and 0 and 120 then 120 and 0.
     */
    @Override
    public BattleAnimation self() {
        // Effect 3 of 220 starts at 0 and again at 0.08, 0.16 and 0.24, with each later start made
        // by a nested sequence whose pause sets the offset; the 0.24 group also starts effects 4,
        // 0, 1 and 2. Type 3 runs from 1 to 0 at once and from 0 to 1 after a 2.64 pause, so the
        // main phase lasts at least 2.64 plus that tween. Flags 0 and 1 go false and flag 2 true
        // here, and the unlabelled phase after it flips each back, so that phase must stay after
        // this one.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(tweenMaterialsForType(2, 0f, 1f, 0.025f, 0))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(3, 1f, 0f, 0.05f, 0))
                    .push(playAutoEffect(220))
                    .push(createAlphaAnimation(16, 1))
                    .push(createBackgroundTween(8))
                    .push(createSetFlagTween(0, false))
                    .push(createSetFlagTween(1, false))
                    .push(createSetFlagTween(2, true))
                    .push(createCameraTween(1, 2400, 0, 2.88f))
                    .push(createHitRecoilAnimation((short) 1497, 1, 16, 0f, .546875f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 16, 2500f / 3, 0f, user))
                    .push(createHitRecoilAnimation((short) 1509, 1, 16, 3500f / 3, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1717, 2, 16, 0f, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 16, 4000f / 3, 0f, user))
                    .push(createHitRecoilAnimation((short) 2036, 0, 16, 500f / 3, 127f / 128, user))
                    .push(createDelayedCallback(2, 0, 0, 1000, 0f, 320f))
                    .push(createDelayedCallback(2, 0, 1000, 0, 640f, 480f))
                    .push(createDelayedCallback(2, 1, 0, 120, 0f, 480f))
                    .push(createDelayedCallback(2, 1, 120, 0, 640f, 640f))
                    .push(buildEffectTimeline(220, 3, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(220, 4, 11, 8, .5f, 1f))
                    // Delayed
                    .beginSequence()
                        .pushPause(0.08f)
                        .beginParallel()
                            .push(buildEffectTimeline(220, 3, 11, 8, .5f, 1f))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(0.16f)
                        .beginParallel()
                            .push(buildEffectTimeline(220, 3, 11, 8, .5f, 1f))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(0.24f)
                        .beginParallel()
                            .push(buildEffectTimeline(220, 3, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(220, 4, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(220, 0, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(220, 1, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(220, 2, 11, 8, .5f, 1f))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(1.04f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(2.64f)
                        .beginParallel()
                            .push(tweenMaterialsForType(3, 0f, 1f, 0.05f, 0))
                        .end()
                    .end()
                .end()
                .beginParallel()
                	.push(tweenMaterialsForType(2, 1f, 0f, 0.025f, 0))
                	.push(createSetFlagTween(0, true))
                	.push(createSetFlagTween(1, true))
                	.push(createSetFlagTween(2, false))
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                // End
                .beginParallel()
                .end();
        // The scale step waits 1.04 and the camera tween receives 2.88, both inside the main
        // phase, which ends only when its slowest child does.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

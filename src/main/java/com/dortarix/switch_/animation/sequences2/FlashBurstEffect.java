/*
 * Builds and starts a six-step Tween Engine timeline for the given PartyPokemon. It waits 0.6 s,
 * plays three hit recoils, slides in, then fires effects 582 and 198 with more recoils, an alpha
 * fade-in and a scale. It finishes with an alpha fade-out and the return animation.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashBurstEffect extends BattleAnimation {
    public FlashBurstEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first step holds only a pause, so every later step starts at least 0.6 s late. Each
        // playAutoEffect is paired with one buildEffectTimeline for the same effect id, 582 with
        // element 0 and 198 with element 1.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1560, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 14, 166.66667f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1652, 2, 14, 500.0f, 0.9921875f, user))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(582))
                .push(buildEffectTimeline(582, 0, 11, 8, 0.25f, 1.0f))
                .push(playAutoEffect(198))
                .push(buildEffectTimeline(198, 1, 11, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short)1413, 1, 16, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1885, 2, 16, 0.0f, 0.9921875f, user))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 1))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

/*
 * Builds a three-phase animation. The first group runs a slide-in and an auto effect, plus recoil
 * and delayed-callback tweens whose fourth and fifth arguments stagger them. The second group runs
 * another slide-in and more effect timelines, some of them held back by nested pauses. The last
 * group returns and resets alpha. Sequence children run in order while parallel children start
 * together, so each phase begins only when the previous phase's longest child ends.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BurstFlashSequence extends BattleAnimation {
    public BurstFlashSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // In the second group, each beginSequence().pushPause(t) block starts its contents t after
        // that group begins. Effect index 0 starts at 0.4 and the alpha and scale tweens start at
        // 1.0, while indices 3 and 1 start at once. That group ends only when the longest of these
        // finishes.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(playAutoEffect(0x1de))
                .push(createHitRecoilAnimation((short)0x5a5, 1, 14, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 14, 1000f, 0f, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 0f, 800f))
                .push(createDelayedCallback(1, 1, 115, 0, 640f, 320f))
                .push(createHitRecoilAnimation((short)0x5a5, 1, 16, 1083.3334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 16, 2083.3333f, 0f, user))
                .push(createDelayedCallback(1, 0, 2000, -1000, 1040f, 800f))
                .push(createDelayedCallback(1, 1, 115, 0, 1680f, 320f))
                .push(createHitRecoilAnimation((short)0x5bf, 2, 16, 1666.6666f, 0.8984375f, user))
                .push(buildEffectTimeline(0x1de, 4, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x1de, 2, 9, 8, 0.5f, 1f))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(buildEffectTimeline(0x1de, 3, 11, 8, 0.75f, 1f))
                .push(buildEffectTimeline(0x1de, 1, 11, 8, 0.75f, 1f))
                .beginSequence().pushPause(0.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x1de, 0, 11, 8, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence().pushPause(1f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0f, 0.032f, 0.30004883f, -0.30004883f, 4))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
        .beginParallel().end();
        // The timeline is registered with the tween manager here, so it must already be fully
        // built.
        mainTimeline.start(getTweenManager());
        // The scene receives the same timeline object that was just started.
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

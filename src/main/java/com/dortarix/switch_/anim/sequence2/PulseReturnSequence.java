/*
 * Two-phase animation. The first group slides in and runs alpha, recoil, delayed-callback, effect
 * and move tweens together; the second resets both alpha tweens and returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseReturnSequence extends BattleAnimation {
    public PulseReturnSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // Each alpha tween set to 1 in the first group (first arguments 14 and 16) has a matching
        // tween set to 0 in the last group. Keep them paired when adding or removing one.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(0x229))
                .push(createHitRecoilAnimation((short)0x5a5, 1, 16, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 16, 1666.6666f, 0f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 1280f, 320f))
                .push(buildEffectTimeline(0x229, 0, 11, 8, 0.25f, 1f))
                .push(buildEffectTimeline(0x229, 1, 11, 8, 0.25f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.19995117f, 0f, 16))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
        .beginParallel().end();
        // Registers the timeline with the tween manager so that manager updates advance it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

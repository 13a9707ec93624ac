/*
 * Five-phase animation that fades material types 2 and 3, toggles scene flags and plays an effect
 * burst between the fades. Type 2 goes from 0 to 1 in phase two and from 1 to 0 in phase five.
 * Type 3 goes from 1 to 0 in phase three and from 0 to 1 in phase four, so each type returns to
 * the value it started from. Flags 0 and 1 are cleared and flag 2 is set in phase three, and this
 * is reversed in phase five.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleFadeSequence extends BattleAnimation {
    public DoubleFadeSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // The opening group holds a 0.6 pause, so it lasts at least 0.6 even if its recoil and
        // callback tweens are shorter; a pause inside a parallel group only sets a minimum length.
        // The flag changes and their reversal sit in separate groups, so the restore runs only
        // after the phase-four material fade finishes.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
                .push(createHitRecoilAnimation((short)0x5a5, 1, 14, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 14, 1666.6666f, 0f, user))
                .push(createDelayedCallback(1, 0, -1000, 3000, 0f, 1600f))
                .push(createDelayedCallback(1, 1, 120, 0, 960f, 640f))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(tweenMaterialsForType(2, 0f, 1f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(3, 1f, 0f, 0.05f, 0))
                .push(createBackgroundTween(0x3))
                .push(createSetFlagTween(2, true))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(createHitRecoilAnimation((short)0x5c3, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x5f1, 2, 16, 0f, 0.9375f, user))
                .push(playAutoEffect(0xc8))
                .push(buildEffectTimeline(0xc8, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0xc8, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0xc8, 2, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0xc8, 3, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0xc8, 4, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createSetFlagTween(2, true))
                .push(createCameraTween(2, 0, 10, 0.032f))
                .push(createMoveAnimation(16, 2, 0.032f, 0.032f, 1f, 0f, 1))
                .push(createScaleAnimation(16, 2, 0.032f, 0.064f, 0.30004883f, -0.30004883f, 1))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(3, 0f, 1f, 0.025f, 0))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 1f, 0f, 0.025f, 0))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(2, false))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
        .beginParallel().end();
        // Starting registers the finished five-group timeline with the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

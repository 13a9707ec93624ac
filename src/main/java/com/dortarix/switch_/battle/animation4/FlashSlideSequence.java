/*
 * Builds and starts a move animation in three working phases plus an empty closing group. First,
 * flag 0 is cleared while a type 4 material tween and a slide-in begin. Then recoil, effects 499,
 * alpha, move and color tweens run together. Finally, flag 0 is set again as alpha, material and
 * color are run back and the return plays.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashSlideSequence extends BattleAnimation {

    public FlashSlideSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each change in the last working phase passes its endpoints swapped, 0 to 0.8125 becoming
        // 0.8125 to 0 for both the material and color tweens, with the other arguments unchanged.
        // One recoil step passes 2500f / 6, which evaluates to about 416.67.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 0.8125f, 0.025f, 0))
                    .push(createSetFlagTween(0, false))
                    .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1488, 1, 16, 0f, 0.546875f, user))
                    .push(createHitRecoilAnimation((short) 1488, 1, 16, 500f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 1709, 2, 16, 333.33334f, 127f / 128, user))
                    .push(createHitRecoilAnimation((short) 1449, 2, 16, 2500f / 6, 0.625f, user))
                    .push(playAutoEffect(499))
                    .push(buildEffectTimeline(499, 0, 11, 8, .5f, 1f))
                    .push(buildEffectTimeline(499, 1, 11, 8, .125f, 1f))
                    .push(buildEffectTimeline(499, 2, 11, 8, .5f, 1f))
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.19995117f, 0f, 4))
                    .push(createColorAnimation(16, 2f / 8, 0.0f, 0.8125f, 32767))
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createSetFlagTween(0, true))
                    .push(createAlphaAnimation(16, 0))
                    .push(tweenMaterialsForType(4, 0.8125f, 0f, 0.025f, 0))
                    .push(createColorAnimation(16, 2f / 8, 0.8125f, 0.0f, 32767))
                    .push(createReturnAnimation(0.4f))
                .end()
                // End
                .beginParallel()
                .end();
        // The timeline is started on the inherited tween manager before the battle scene receives
        // it, and super.self() supplies the return value.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

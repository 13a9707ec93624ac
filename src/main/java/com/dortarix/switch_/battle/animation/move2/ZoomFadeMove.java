/*
 * Builds a move timeline: a slide-in, then a parallel block of recoils, a delayed callback, effect
 * 701 on five layers and a delayed scale-plus-alpha step, then a block that fades alpha, rescales
 * and returns. An empty block ends the sequence. The started timeline is handed to the battle
 * scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Uses inherited members only.
 */
public class ZoomFadeMove extends BattleAnimation {

    public ZoomFadeMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The derived arguments are 500f / 3 ≈ 166.7 for the first recoil, 1750f / 3 ≈ 583.3 for
        // the next three, 2400f / 3 = 800 and 3360f / 3 = 1120 for the callback, and 6000f / 3 =
        // 2000 for recoil 1376. Effect layer 3 alone uses 0.3250122f and 1.3999023f in place of
        // 0.5f or 0.25f and 1. The scale tween starting 0.48 into the block passes that same
        // 1.3999023f, and the closing scale passes 1f, 1f with a longer 0.096f.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1448, 1, 16, 500f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1424, 2, 16, 1750f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1753, 0, 16, 1750f / 3, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1944, 1, 16, 1750f / 3, 0.9921875f, user))
                .push(createDelayedCallback(1, 1, 127, 0, 2400f / 3, 3360f / 3))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 6000f / 3, 0f, user))
                .push(playAutoEffect(701))
                .push(buildEffectTimeline(701, 1, 11, 8, 0.25f, 1))
                .push(buildEffectTimeline(701, 2, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(701, 3, 11, 8, 0.3250122f, 1.3999023f))
                .push(buildEffectTimeline(701, 4, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(701, 5, 11, 8, 0.25f, 1))
                .beginSequence()
                .pushPause(0.48f)
                .beginParallel()
                .push(createScaleAnimation(16, 1, 0f, 0.064f, 1.3999023f, 0.39990234f, 0))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createScaleAnimation(16, 1, 0f, 0.096f, 1f, 1f, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // Registers the completed chain with the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the result of BattleAnimation.self().
        return super.self();
    }
}

/*
 * Builds a move timeline that waits 0.6, then runs a long parallel block and finishes with a
 * return and fade-out block plus an empty block. Inside the main block, six createColorAnimation
 * calls are staged at increasing offsets so their values swing back and forth. The started
 * timeline is handed to the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Uses the inherited mainTimeline, battleScene and user members. It adds no state of its own.
 */
public class PauseFadeMove extends BattleAnimation {

    public PauseFadeMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The fourth recoil arguments trace to 1250f / 0.75f ≈ 1666.7, 500f / 0.75f ≈ 666.7 and
        // 0.75f * 1000f / 0.75f = 1000. Each nested sequence pauses from the start of the main
        // block, so the color tweens start at 0.6, 0.8, 1.0, 1.2 and 1.4, each 0.2 after the
        // previous one. The 0.4 sequence holds the first color tween alongside the alpha and move
        // tweens. The color pairs alternate 0 → 0.75 and 0.75 → 0, with last arguments 30, 30,
        // 960, 960, 990, 990. The closing block sets createAlphaAnimation(16, ...) back to 0,
        // mirroring the 1 set at 0.4.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(playAutoEffect(494))
                .push(createHitRecoilAnimation((short) 1455, 1, 14, 0f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1450, 2, 14, 0f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1250f / 0.75f, 0f, user))
                .push(createDelayedCallback(2, 1, 110, 0, 1120, 480))
                .push(createHitRecoilAnimation((short) 1752, 1, 16, 500f / 0.75f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1752, 1, 16, 0.75f*1000f / 0.75f, 0.9921875f, user))
                .push(buildEffectTimeline(494, 0, 9, 11, 0.5f, 1))
                .push(createSlideInAnimation(1, 0.4f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.30004883f, 0, 16))
                .push(createColorAnimation(16, 0.25f, 0f, 0.75f, 30))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0.75f, 0f, 30))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.80f)
                .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0f, 0.75f, 960))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.00f)
                .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0.75f, 0f, 960))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.20f)
                .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0f, 0.75f, 990))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.40f)
                .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0.75f, 0f, 990))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.25f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Starts the completed chain on the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Delegates the return value to BattleAnimation.self().
        return super.self();
    }
}

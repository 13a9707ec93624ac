/*
 * Builds and starts a move timeline: a slide-in, one large parallel block with three staggered
 * nested sequences, and a block that returns and fades alpha to 0. Two different auto effects, 688
 * and 421, play inside the large block at different offsets. The started timeline is handed to the
 * battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * State used here (mainTimeline, battleScene, user) is inherited.
 */
public class ShakeFadeMove extends BattleAnimation {

    public ShakeFadeMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Offsets inside the main block are measured from its start. At 0 come recoils whose
        // fourth arguments are 0, 500 and 2500f / 3 ≈ 833.3, plus a move tween. At 0.2 come a
        // scale tween, effect 688 on layers 0 and 1, and a second createSlideInAnimation(0, 0.4f).
        // At 0.6 come a slide-in with 1, an alpha rise and effect 421. At 1.0 come three recoil
        // 1420 calls with fourth arguments 0, 250f / 3 ≈ 83.3 and 500f / 3 ≈ 166.7, plus another
        // move tween. The return block starts only after the latest of these finishes.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1867, 3, 14, 0f, 0.234375f, user))
                .push(createHitRecoilAnimation((short) 1489, 1, 14, 500, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 2500f / 3, 0f, user))
                .push(createMoveAnimation(14, 2, 0f, 0.032f, 0.30004883f, 0, 6))
                .beginSequence()
                .pushPause(0.20f)
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0.016f, 0.128f, 0.19995117f, -0.19995117f, 1))
                .push(playAutoEffect(688))
                .push(buildEffectTimeline(688, 0, 9, 8, 0.5f, 1))
                .push(buildEffectTimeline(688, 1, 9, 8, 0.5f, 1))
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createAlphaAnimation(16, 1))
                .push(playAutoEffect(421))
                .push(buildEffectTimeline(421, 1, 11, 8, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.0f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 250f / 3, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 500f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1568, 1, 16, 0f, 0.9921875f, user))
                .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.30004883f, 0, 6))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.25f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Starts the chain after it is fully built.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Hands back the base implementation's result.
        return super.self();
    }
}

/*
 * Builds a move timeline of three parallel blocks run in order: a slide-in; a block of ten
 * recoils, effect 625, an alpha rise and a scale tween; and a block that fades alpha back to 0
 * while returning. An empty block follows. The started timeline is stored on the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Depends only on members inherited from BattleAnimation.
 */
public class PulseFlashMove extends BattleAnimation {

    public PulseFlashMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second block has no nested sequences, so all its children start together. The eight
        // recoil 1720 calls differ only in their fourth argument, which steps by 250f / 3 ≈ 83.3
        // from 0 to 1750f / 3 ≈ 583.3. The final recoil 1376 uses 2000f / 3 ≈ 666.7. The
        // createAlphaAnimation(16, 1) here is matched by createAlphaAnimation(16, 0) in the next
        // block, so changing one target argument means changing both.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 250f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 500f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 250, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 1000f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 1250f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 500, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 1750f / 3, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1411, 2, 16, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 2000f / 3, 0f, user))
                .push(playAutoEffect(625))
                .push(buildEffectTimeline(625, 0, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(625, 1, 11, 8, 0.5f, 1))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 5))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // The tween manager updates the timeline only after this call.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns what the base class returns.
        return super.self();
    }
}

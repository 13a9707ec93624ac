/*
 * Builds one Tween Engine timeline for a move by the given party member, starts it and hands it to
 * the battle scene. The sequence runs a large parallel block of recoil, alpha, move and effect
 * tweens, then a block that drives both createAlphaAnimation targets back to 0, then an empty
 * block.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Declares no fields of its own: mainTimeline, battleScene and user all come from BattleAnimation.
 */
public class DoubleFlashMove extends BattleAnimation {

    public DoubleFlashMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequences pause 0.2 and 0.6 from the start of the first block, so the two
        // identical createMoveAnimation calls begin 0.4 apart. The fade block waits for the
        // longest child. The fourth recoil arguments are 1000f / 3 ≈ 333.3, 500, 500 and 2000f / 3
        // ≈ 666.7.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 1000f / 3, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 500, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 500, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 2000f / 3, 0.9375f, user))
                .push(playAutoEffect(202))
                .push(buildEffectTimeline(202, 0, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(202, 1, 9, 11, 0.5f, 1))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 2))
                .push(buildEffectTimeline(202, 1, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 2))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();

        // The chain is fully built before start, which attaches it to the manager so each manager
        // update advances it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The return value is whatever BattleAnimation.self() gives back.
        return super.self();
    }
}

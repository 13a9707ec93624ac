/*
 * Builds a move timeline consisting of one parallel block that plays effect 203 and repeats a move
 * tween with three effect layers in waves. Two empty blocks follow. The started timeline is handed
 * to the battle scene. Unlike several neighbouring move timelines, it pushes no return or alpha
 * tween, so whatever the moves change is not explicitly reset here.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Has no fields. It reads mainTimeline, battleScene and user from BattleAnimation.
 */
public class TripleWaveMove extends BattleAnimation {

    public TripleWaveMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four recoils use fourth arguments 0, 1000f / 3 ≈ 333.3, 2000f / 3 ≈ 666.7 and 2500f
        // / 3 ≈ 833.3, and their second argument alternates 1, 2, 1, 2. The same three effect
        // layers are pushed at offset 0 (order 0, 1, 2), at 0.24 (order 1, 0, 2) and at 0.48
        // (order 2, 0, 1), each with an identical move tween. Because they are parallel children,
        // push order within a wave does not delay any layer. The last move tween waits 0.88, 0.40
        // after the previous wave.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1539, 1, 14, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1539, 2, 14, 1000f / 3, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1539, 1, 14, 2000f / 3, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 2500f / 3, 0.8984375f, user))
                .push(playAutoEffect(203))
                .push(buildEffectTimeline(203, 0, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(203, 1, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(203, 2, 9, 11, 0.5f, 1))
                .beginSequence()
                .pushPause(0.24f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                .push(buildEffectTimeline(203, 1, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(203, 0, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(203, 2, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.48f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                .push(buildEffectTimeline(203, 2, 9, 11, 0.5f, 1))
                .push(buildEffectTimeline(203, 0, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(203, 1, 11, 8, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.88f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                .end()
                .end()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end();

        // Starts the timeline on the tween manager after construction.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the base class result.
        return super.self();
    }
}

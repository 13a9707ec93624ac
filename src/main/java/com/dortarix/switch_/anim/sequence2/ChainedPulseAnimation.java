/*
 * Builds the tween timeline for one battle animation and starts it. self() chains three groups in
 * a sequence, so each waits for the previous one: a parallel burst of alpha, hit-recoil, callback
 * and effect tweens, then a parallel pair of alpha tweens, then an empty group. The finished
 * timeline goes to the inherited tween manager and to the battle scene before the base self()
 * result is returned.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ChainedPulseAnimation extends BattleAnimation {

    public ChainedPulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four hit-recoil calls with first argument 1420 differ only in their fourth argument,
        // which steps by about 83.33: 333.33, 416.67, 500, 583.33. The nested sequence pauses 0.28
        // before its alpha and move pair, so the first group ends only when that pair or a longer
        // sibling finishes.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createAlphaAnimation(14,1))
                .push(createHitRecoilAnimation((short) 1411, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000.0f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 480.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 416.66666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 500.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 583.3333f, 0.9375f, user))
                .push(playAutoEffect(296))
                .push(buildEffectTimeline(296,1,9,11,0.5f,1.0f))
                .push(buildEffectTimeline(296,0,11,8,0.5f,1.0f))
                .beginSequence()
                .pushPause(0.28f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032f,0.016f,0.30004883f,0.0f,3))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16,0))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Plays a tween sequence for the user. Slide-in on side 1 runs alone first. The second group moves
 * target 14, fires effect 0xc3 on layers 0 and 1, shows and scales target 16, and plays three
 * recoils. The last real group returns and hides 16 again.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScaleAnimation extends BattleAnimation {

    public ScaleAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // 65536f / 65536f is exactly 1.0. Recoil values: 0.015625 × 60 = 0.9375 and 0.015625 ×
        // 57.5 = 0.8984375. The fourth arguments are 0, 133.33 (400/3f) and 200 (600/3f). The
        // scale passes +0.30004883 then -0.30004883 as its fifth and sixth arguments.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createMoveAnimation(14, 2, 0.016f, 0.064f, 65536f / 65536f, 0, 0x1))
                .push(playAutoEffect(0xc3))
                .push(buildEffectTimeline(0xc3, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0xc3, 1, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 0x1))
                .push(createHitRecoilAnimation((short) 1437, 1, 16, 0, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1424, 2, 16, 400 / 3f, 0.015625f * 57.5f, user))
                .push(createHitRecoilAnimation((short) 1424, 1, 16, 600 / 3f, 0.015625f * 57.5f, user))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();

        // The timeline is started before battleScene receives it, so the scene gets one that is
        // already running.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Plays a short tween sequence for the user. One parallel group runs slide-in on side 0, three
 * recoils, alpha 1 on target 14 and effect 0x14a layer 0. A second group sets alpha 0 on 14 and
 * runs the return. An empty group ends the sequence.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseAnimation extends BattleAnimation {

    public PulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil values: 0.015625 × 60 = 0.9375 and × 50 = 0.78125, and the literal 0.390625
        // equals 0.015625 × 25. 2500 / 6f gives 416.67. This effect timeline passes 0 as its fifth
        // argument where the other files pass 0.5f.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1437, 1, 14, 0, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 0, 0.015625f * 50f, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 2500 / 6f, 0.390625f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(0x14a))
                .push(buildEffectTimeline(0x14a, 0, 9, 8, 0, 1f))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

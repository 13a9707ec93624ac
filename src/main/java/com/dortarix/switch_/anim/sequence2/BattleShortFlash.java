/*
 * Runs one battle animation as a short tween-engine timeline. A first parallel group slides in,
 * runs two hit recoils and a delayed callback on 0x01, turns alpha for 0x0E on and plays effect
 * 0x01BC. A second group then turns that alpha off and returns, and a third group is empty.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleShortFlash extends BattleAnimation {
    public BattleShortFlash(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // The 0x0560 recoil is offset 1666.6666f on the same target as the 0x06B1 recoil, which is
        // at 0.0f.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(createHitRecoilAnimation((short)0x06B1, 0x01, 0x0E, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x0560, 0x01, 0x0E, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(0x01, 0x01, 120, 0, 1120.0f, 480.0f))
                .push(createAlphaAnimation(0x0E, 1))
                .push(playAutoEffect(0x01BC))
                .push(buildEffectTimeline(0x01BC, 0, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(0x0E, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

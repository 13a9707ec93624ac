/*
 * Runs one battle animation as a tween-engine timeline of five parallel groups in sequence, and
 * only the second and fourth groups hold tweens. The second group fires six hit recoils, effect
 * 0x00A4 with two parts, alpha on and a scale for 0x10. The fourth group turns that alpha off.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleMultiFlash extends BattleAnimation {
    public BattleMultiFlash(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // The six recoils alternate between 0x01 and 0x02, and their offsets rise by about 83.33
        // each, from 0.0f to 416.66666f. A seventh recoil following the same step would sit at
        // 500.0f. No slide-in or return call appears in this timeline.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x058C, 0x01, 0x10, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x058C, 0x02, 0x10, 83.333336f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x058C, 0x01, 0x10, 166.66667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x058C, 0x02, 0x10, 250.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x058C, 0x01, 0x10, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x058C, 0x02, 0x10, 416.66666f, 0.9375f, user))
                .push(playAutoEffect(0x00A4))
                .push(buildEffectTimeline(0x00A4, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00A4, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 0x05))
            .end()
            .beginParallel()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(0x10, 0))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

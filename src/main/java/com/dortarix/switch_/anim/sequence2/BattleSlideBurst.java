/*
 * Runs one battle animation as a tween-engine timeline of four parallel groups in sequence, and
 * the first and last groups are empty. The second group plays effect 0x00A3 with four parts, turns
 * alpha for 0x10 on and runs a scale and four hit recoils. The third group turns that alpha off.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleSlideBurst extends BattleAnimation {
    public BattleSlideBurst(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // The effect parts are pushed in the order 1, 3, 4, 2, but they all start with the group,
        // so push order does not set their timing. The recoils come in two pairs, on 0x01 and
        // 0x02: one pair at 0.0f and the other at 416.66666f.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .end()
            .beginParallel()
                .push(playAutoEffect(0x00A3))
                .push(buildEffectTimeline(0x00A3, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00A3, 3, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00A3, 4, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00A3, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 0x02, 0.096f, 0.032f, 0.100097656f, -0.100097656f, 0x02))
                .push(createHitRecoilAnimation((short)0x058E, 0x01, 0x10, 0.0f, 0.9765625f, user))
                .push(createHitRecoilAnimation((short)0x058C, 0x02, 0x10, 0.0f, 0.2734375f, user))
                .push(createHitRecoilAnimation((short)0x058E, 0x01, 0x10, 416.66666f, 0.9765625f, user))
                .push(createHitRecoilAnimation((short)0x058C, 0x02, 0x10, 416.66666f, 0.2734375f, user))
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

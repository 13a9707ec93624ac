/*
 * Runs one battle animation as a tween-engine timeline of three parallel groups. The first group
 * slides in while it turns alpha for 0x0E on and plays effect 0x0129 with six parts, two hit
 * recoils and a delayed move. The second group turns the alpha off and returns, and the third
 * group is empty.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleSpreadBurst extends BattleAnimation {
    public BattleSpreadBurst(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // The move on 0x10 sits in a nested sequence, so it begins 0.2f after the group starts
        // rather than together with the slide-in. The recoils on 0x01 and 0x02 are 333.33334f
        // apart. The return waits for every child of the first group, including this delayed move.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
                .push(createAlphaAnimation(0x0E, 1))
                .push(playAutoEffect(0x0129))
                .push(createHitRecoilAnimation((short)0x05A9, 0x01, 0x10, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x05A9, 0x02, 0x10, 666.6667f, 0.9375f, user))
                .push(buildEffectTimeline(0x0129, 0, 0x0B, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x0129, 1, 0x0B, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x0129, 2, 0x0B, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x0129, 3, 0x0B, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x0129, 4, 0x0B, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x0129, 5, 0x0B, 8, 0.25f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(createMoveAnimation(0x10, 0x02, 0.032f, 0.016f, 0.30004883f, 0.0f, 0x03))
                    .end()
                .end()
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

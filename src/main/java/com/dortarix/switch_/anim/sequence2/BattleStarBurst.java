/*
 * Runs one battle animation as a tween-engine timeline of four parallel groups in sequence. The
 * groups are: slide-in; the main group; a group that reverses the color and returns; and an empty
 * group. The main group holds three hit recoils, two delayed callbacks on 0x01, effect 0x021D in
 * four parts and a color tween on 0x10.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleStarBurst extends BattleAnimation {
    public BattleStarBurst(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // The color rises from 0.0f to 0.625f in group two and falls from 0.625f to 0.0f in group
        // three, and both tweens pass 990 as the last argument. If either level or that argument
        // changes on one side only, the two tweens no longer match.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x05E1, 0x01, 0x10, 0.0f, 0.703125f, user))
                .push(createHitRecoilAnimation((short)0x06B9, 0x02, 0x10, 0.0f, 0.546875f, user))
                .push(createHitRecoilAnimation((short)0x074B, 0x01, 0x10, 500.0f, 0.9375f, user))
                .push(createDelayedCallback(0x01, 0x01, 120, 0, 720.0f, 432.0f))
                .push(createDelayedCallback(0x01, 0x00, 0, 500, 320.0f, 320.0f))
                .push(playAutoEffect(0x021D))
                .push(buildEffectTimeline(0x021D, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x021D, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x021D, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x021D, 3, 0x0B, 8, 0.5f, 1.0f))
                .push(createColorAnimation(0x10, 0.25f, 0.0f, 0.625f, 990))
            .end()
            .beginParallel()
                .push(createColorAnimation(0x10, 0.25f, 0.625f, 0.0f, 990))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

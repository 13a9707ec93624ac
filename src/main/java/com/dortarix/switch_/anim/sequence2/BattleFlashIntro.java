/*
 * Runs one battle animation as a tween-engine timeline of five parallel groups in sequence:
 * slide-in, two near-identical effect bursts, a return with alpha off, and an empty group. Both
 * bursts use the same scale, hit-recoil, effect and alpha tweens. In the second burst, 0x00 takes
 * the place of 0x02 in the recoil and callback calls.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleFlashIntro extends BattleAnimation {
    public BattleFlashIntro(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // playAutoEffect(0x0137) is called only in the first burst, but the three effect timelines
        // for 0x0137 are pushed in both bursts. Alpha for 0x10 is set to 1 in each burst and set
        // to 0 only in the return group, so it stays on from the first burst until the return. In
        // each burst, the 0x0560 recoil is offset 833.3333f on the same target as the 0x05FA
        // recoil, which is at 0.0f.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(createScaleAnimation(0x0E, 0x02, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 0x01))
                .push(createHitRecoilAnimation((short)0x058C, 0x01, 0x10, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x05FA, 0x02, 0x10, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x0560, 0x02, 0x10, 833.3333f, 0.0f, user))
                .push(createDelayedCallback(0x02, 0x01, 90, 0, 160.0f, 640.0f))
                .push(playAutoEffect(0x0137))
                .push(buildEffectTimeline(0x0137, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x0137, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x0137, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 0x01))
            .end()
            .beginParallel()
                .push(createScaleAnimation(0x0E, 0x02, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 0x01))
                .push(createHitRecoilAnimation((short)0x058C, 0x01, 0x10, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x05FA, 0x00, 0x10, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x0560, 0x00, 0x10, 833.3333f, 0.0f, user))
                .push(createDelayedCallback(0x00, 0x01, 90, 0, 160.0f, 640.0f))
                .push(buildEffectTimeline(0x0137, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x0137, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x0137, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 0x01))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(0x10, 0))
            .end()
            .beginParallel()
            .end();
        // battleScene receives the timeline after it has already been started on the tween
        // manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

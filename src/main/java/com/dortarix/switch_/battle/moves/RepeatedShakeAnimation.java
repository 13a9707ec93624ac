/*
 * Builds a long shaking move animation. After a slide-in, one parallel group carries a dense train
 * of recoils, a scale tween with count 2 and repeated bursts of effect 644 layers. The animation
 * ends with a joint fade-out and return. Each stage is a group in one Tween Engine sequence,
 * started on the inherited tween manager and set as the battle scene's action timeline.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RepeatedShakeAnimation extends BattleAnimation {
    public RepeatedShakeAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * The first twelve recoils alternate 1434 and 1423, with the fourth argument rising by
     * 166.66667 from 0 to 1833.3334, so each id is pushed six times. Six further 1433 recoils use
     * mode 2 at irregular values from 300 to 1500, with fifth arguments between 0.15625 and
     * 0.78125.
     */
    @Override
    public BattleAnimation self() {
        // Each nested sequence is a separate child of the same parallel group, so its pause counts
        // from the start of the group, not from the previous burst. Layers 1 and 2 therefore fire
        // at 0, 0.6 and 1.2s, and layer 0 fires at 0.2, 0.8 and 1.4s. This gives each pattern a
        // 0.6s period. Moving one pause shifts only that burst.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(644))
                .push(createHitRecoilAnimation((short)1434, 1, 14, 0.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1423, 1, 14, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1434, 1, 14, 333.33334f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1423, 1, 14, 500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1434, 1, 14, 666.6667f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1423, 1, 14, 833.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1434, 1, 14, 1000.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1423, 1, 14, 1166.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1434, 1, 14, 1333.3334f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1423, 1, 14, 1500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1434, 1, 14, 1666.6666f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1423, 1, 14, 1833.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1433, 2, 14, 300.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1433, 2, 14, 333.33334f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1433, 2, 14, 916.6667f, 0.234375f, user))
                .push(createHitRecoilAnimation((short)1433, 2, 14, 1000.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1433, 2, 14, 1333.3334f, 0.15625f, user))
                .push(createHitRecoilAnimation((short)1433, 2, 14, 1500.0f, 0.390625f, user))
                .push(createAlphaAnimation(14, 1))
                .push(createScaleAnimation(14, 2, 0.032f, 0.096f, 0.100097656f, -0.100097656f, 2))
                .push(buildEffectTimeline(644, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(644, 2, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(buildEffectTimeline(644, 0, 9, 8, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(buildEffectTimeline(644, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(644, 2, 9, 8, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(buildEffectTimeline(644, 0, 9, 8, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(buildEffectTimeline(644, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(644, 2, 9, 8, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.4f)
                .beginParallel()
                .push(buildEffectTimeline(644, 0, 9, 8, 0.5f, 1.0f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // The timeline must be fully built before this start, because a started Tween Engine
        // timeline takes no more pushes.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

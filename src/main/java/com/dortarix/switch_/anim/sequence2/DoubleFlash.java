/*
 * Defines two variants of one tween sequence for the user. Both open with eight 0x5E9 recoil calls
 * and one 0x5AC call in parallel, then a slide-in with an effect and, 0.8 later, a second slide
 * and move. The chain variant uses effect 516 and fades alpha 16 in its own phase. It then adds a
 * phase that scales, recoils and slides again at staggered pauses before its return phase. The
 * self variant uses effect 515 and fades both alpha values while returning. Each method stores its
 * timeline in mainTimeline, starts it, hands it to the scene and then returns the result of a base
 * method.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation with two variants; each variant finishes through the
 * other variant's base implementation.
 */
public class DoubleFlash extends BattleAnimation {
    public DoubleFlash(PartyPokemon user) { super(user); }

    /**
     * Builds a five-phase sequence, plus an empty closer, in which each phase starts only when
     * every track of the previous phase has finished.
     */
    @Override
    public BattleAnimation chain() {
        // The eight 0x5E9 calls differ only in their fourth argument, which steps 0, 83.3, 166.7,
        // 250, 500, 583.3, 666.7 and 750 (1000/12, 1000/6, 1000 × 0.583333343 and so on); the
        // 0x5AC call shares the last value, 750. In the second phase the nested sequence pauses
        // 0.8 before the second slide and move, so that phase lasts at least 0.8 plus their
        // duration. In the fourth phase the slide-in is paused by 0.12 and the second scale by
        // 0.92. That second scale takes first argument 14 and swaps the signs of the first scale's
        // two bounds.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f / 12f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f / 6f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 250f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 500f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f * 0.583333343f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f * 0.666666687f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f * 0.75f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5AC, 2, 16, 1000f * 0.75f, 0.9375f, user))
                .push(createAlphaAnimation(14, 1))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.25f))
                .push(playAutoEffect(516))
                .push(buildEffectTimeline(516, 1, 9, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
            .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                    .push(createSlideInAnimation(0x01, 0.25f))
                    .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0f, 7))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.30004883f, 0.30004883f, 1))
                .push(createHitRecoilAnimation((short) 0x6FB, 1, 2, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x59A, 2, 2, 0f, 0.78125f, user))
                .push(buildEffectTimeline(516, 0, 11, 9, 0.5f, 1.0f))
            .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                    .push(createSlideInAnimation(0x00, 0.25f))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.92f)
                .beginParallel()
                    .push(createScaleAnimation(14, 2, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 1))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.25f))
            .end()
            .beginParallel()
            .end();
        // Starting registers the timeline with the tween manager, so the scene receives a timeline
        // that is already running.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

    /**
     * Builds a three-phase sequence plus an empty closer. The phases are the recoil burst, then
     * the slide-in with effect 515 and a second slide and move after 0.8, then one phase that
     * fades both alpha values and returns together.
     */
    @Override
    public BattleAnimation self() {
        // The first phase matches the one in chain() call for call, so timing changes there have
        // to be made in both methods to keep the variants alike. The second phase differs only in
        // pushing buildEffectTimeline(515, 0, …) where chain() pushes (516, 1, …).
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f / 12f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f / 6f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 250f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 500f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f * 0.583333343f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f * 0.666666687f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E9, 1, 14, 1000f * 0.75f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5AC, 2, 16, 1000f * 0.75f, 0.9375f, user))
                .push(createAlphaAnimation(14, 1))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.25f))
                .push(playAutoEffect(515))
                .push(buildEffectTimeline(515, 0, 9, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
            .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                    .push(createSlideInAnimation(0x01, 0.25f))
                    .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0f, 7))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.25f))
                .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel()
            .end();
        // The timeline is started and handed to the scene before the base method is called.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }
}

/*
 * Holds two alternative move animations, chain() and self(). Each builds a fresh Universal Tween
 * Engine sequence into the inherited mainTimeline, starts it on the tween manager, passes it to
 * battleScene and then returns the matching superclass method's result. The two methods share only
 * that field, so whichever runs last leaves its timeline in mainTimeline. Both sequences end with
 * an empty parallel group that adds no time.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation with separate timelines for its two phases.
 */
public class DualPhaseAnimation extends BattleAnimation {

    public DualPhaseAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * Builds a sequence whose second parallel group holds several sequences, each with its own
     * pushPause, so each branch's tweens start at a fixed offset from that group's start rather
     * than one after another: effects at 0.16, a second burst at 0.76 and effect 180's five layers
     * at 0.96. A last group then runs createScaleAnimation toward 1.0, the return and alpha 0
     * together.
     */
    @Override
    public BattleAnimation chain() {
        // Sequence steps add up, so the second group starts only after the 0.6 pause. Its 0.96
        // branch therefore begins at 0.6 + 0.96 = 1.56 from the timeline start, and its 0.16
        // branch at 0.76. The closing group waits for the longest branch, including every effect
        // layer.
        mainTimeline = Timeline.createSequence()
                // wait 0.6s
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createScaleAnimation(14, 1, 0.0f, 0.384f, 0.39990234f, 0.39990234f, 0))
                    .beginSequence()
                        .pushPause(0.16f)
                        .beginParallel()
                            .push(createHitRecoilAnimation((short) 1455, 1, 14, 0.0f, 0.9921875f, user))
                            .push(createDelayedCallback(1, 0, 200, -400, 16.0f, 800.0f))
                            .push(createDelayedCallback(1, 1, 127, 0, 480.0f, 320.0f))
                            .push(createHitRecoilAnimation((short) 1376, 1, 14, 833.3333f, 0.0f, user))
                            .push(createHitRecoilAnimation((short) 1466, 2, 16, 500f, 0.9921875f, user))
                            .push(createVisibilityAnimation(14, 3))
                            .push(playAutoEffect(456))
                            .push(buildEffectTimeline(456, 0, 9, 8, 0.4f, 1.0f))
                            .push(buildEffectTimeline(456, 2, 9, 8, 0.4f, 1.0f))
                            .push(buildEffectTimeline(456, 3, 9, 8, 0.4f, 1.0f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.76f)
                        .beginParallel()
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.76f)
                        .beginParallel()
                            .push(playAutoEffect(456))
                            .push(createSlideInAnimation(1, 0.3f))
                            .push(buildEffectTimeline(456, 1, 9, 11, 0.5f, 1.0f))
                            .push(createHitRecoilAnimation((short) 1454, 1, 16, 0.0f, 0.9921875f, user))
                            .push(createHitRecoilAnimation((short) 1454, 1, 16, 200f, 0.546875f, user))
                            .push(createHitRecoilAnimation((short) 1454, 1, 16, 400f, 0.234375f, user))
                            .push(createHitRecoilAnimation((short) 1454, 1, 16, 600f, 0.15625f, user))
                            .push(createHitRecoilAnimation((short) 1499, 1, 16, 700f, 0.9921875f, user))
                            .push(createHitRecoilAnimation((short) 1376, 1, 16, 1250f, 0.0f, user))
                            .push(createDelayedCallback(1, 0, -2000, 2000, 672f, 320f))
                            .push(createHitRecoilAnimation((short) 1478, 2, 16, 916.6667f, 0.9921875f, user))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.96f)
                        .beginParallel()
                            .push(createVisibilityAnimation(16, 3))
                            .push(playAutoEffect(180))
                            .push(buildEffectTimeline(180, 0, 11, 8, 0.5f, 1.0f))
                            .push(buildEffectTimeline(180, 1, 11, 8, 0.5f, 1.0f))
                            .push(buildEffectTimeline(180, 2, 11, 8, 0.5f, 1.0f))
                            .push(buildEffectTimeline(180, 3, 11, 8, 0.5f, 1.0f))
                            .push(buildEffectTimeline(180, 4, 11, 8, 0.5f, 1.0f))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createScaleAnimation(14, 1, 0.0f, 0.384f, 1.0f, 1.0f, 0))
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        // Starting adds the timeline to the manager from getTweenManager, and it advances only as
        // that manager is updated.
        mainTimeline.start(getTweenManager());
        // The scene receives a timeline that has already been started.
        battleScene.setActionTimeline(mainTimeline);
        // The chain() path returns the superclass chain() result after its own timeline is set up.
        return super.chain();
    }

    /**
     * Builds a shorter sequence. Slide-in, the two recoils and effect 181's three layers all start
     * together, while a nested sequence delays the scale and visibility changes by 0.4. A second
     * group then runs the return alone.
     */
    @Override
    public BattleAnimation self() {
        // The return group begins only after the first group's longest child ends, which is at
        // least 0.4 plus the scale and visibility tweens, because those sit behind the pause.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createHitRecoilAnimation((short) 1459, 1, 16, 0.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1420, 2, 16, 533.3333f, 0.9921875f, user))
                    .push(playAutoEffect(181))
                    .push(buildEffectTimeline(181, 0, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(181, 1, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(181, 2, 11, 8, 0.5f, 1.0f))
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 4))
                            .push(createVisibilityAnimation(16, 4))
                            .push(createVisibilityAnimation(14, 4))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // Starting adds the timeline to the manager from getTweenManager, and it advances only as
        // that manager is updated.
        mainTimeline.start(getTweenManager());
        // The scene receives a timeline that has already been started.
        battleScene.setActionTimeline(mainTimeline);
        // The self() path returns the superclass self() result after its own timeline is set up.
        return super.self();
    }
}

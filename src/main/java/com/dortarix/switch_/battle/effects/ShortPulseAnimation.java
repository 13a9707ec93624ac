/*
 * Holds two alternative move animations, chain() and self(). Each assembles a Universal Tween
 * Engine sequence into the inherited mainTimeline, starts it on the tween manager, passes it to
 * battleScene and returns the matching superclass result. Both sequences begin with a slide-in
 * group, run one main parallel group that contains a single delayed branch, and end with an empty
 * group that adds no time.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation with separate timelines for its two phases.
 */
public class ShortPulseAnimation extends BattleAnimation {

    public ShortPulseAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * In chain() the main group starts recoils, callbacks, visibility 3 and effect 511's layer 0
     * together. Layer 1 sits behind a 0.2 pause, and the return follows in its own group.
     */
    @Override
    public BattleAnimation chain() {
        // Layers 0 and 1 of effect 511 pass the same remaining arguments (9, 8, 0.5, 1.0), so the
        // 0.2 pause is the only thing that separates them in time. The return group waits for the
        // longer of the two.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1407, 2, 14, 500f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 14, 1333.3334f, 0.0f, user))
                    .push(createDelayedCallback(2, 0, -1000, 2500, 0.0f, 1120.0f))
                    .push(createDelayedCallback(2, 1, 120, 0, 800.0f, 480.0f))
                    .push(createVisibilityAnimation(14, 3))
                    .push(playAutoEffect(511))
                    .push(buildEffectTimeline(511, 0, 9, 8, 0.5f, 1.0f))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(buildEffectTimeline(511, 1, 9, 8, 0.5f, 1.0f))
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
        return super.chain();
    }

    /**
     * In self() the return animation is pushed inside the main group's 0.4 branch, alongside the
     * scale tween and effect 512's layers 1 and 2. The only later group sets visibility 4. That
     * change therefore waits until the branch, that is 0.4 plus its longest tween, and every other
     * child of the main group have finished.
     */
    @Override
    public BattleAnimation self() {
        // Effect 512's layer 0 starts with the main group and passes 0.25 as its fifth argument.
        // Layers 1 and 2 start 0.4 later with 0.5.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1407, 2, 16, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 16, 666.6667f, 0.0f, user))
                    .push(createHitRecoilAnimation((short) 1705, 1, 16, 500f, 0.9375f, user))
                    .push(createDelayedCallback(2, 0, 2500, -1000, 0.0f, 480.0f))
                    .push(playAutoEffect(512))
                    .push(buildEffectTimeline(512, 0, 11, 8, 0.25f, 1.0f))
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 2))
                            .push(buildEffectTimeline(512, 1, 11, 8, 0.5f, 1.0f))
                            .push(buildEffectTimeline(512, 2, 11, 8, 0.5f, 1.0f))
                            .push(createReturnAnimation(0.4f))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createVisibilityAnimation(14, 4))
                .end()
                .beginParallel()
                .end();
        // Starting adds the timeline to the manager from getTweenManager, and it advances only as
        // that manager is updated.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Runs a move animation as a long Universal Tween Engine sequence: a pause, a recoil and scale
 * group, a slide-in, a main effect group, five color-only groups, the return and an empty group.
 * Each group starts only when the one before it ends. self() stores the sequence in mainTimeline,
 * starts it, passes it to battleScene and returns the superclass self() result.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation built from a single tween timeline.
 */
public class TrailAnimation extends BattleAnimation {

    public TrailAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The color ramp alternates across six consecutive groups: it rises 0 → 0.75 in the main
        // group and again in the sixth and eighth, and falls 0.75 → 0 in the fifth, seventh and
        // ninth. That makes three full cycles that end back at 0 before the return. In the main
        // group, the callbacks' third and fourth arguments chain (0 → -300, -300 → -400, -400 →
        // -1000), each starting where the one before ended.
        mainTimeline = Timeline.createSequence()
                // wait 0.6s
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1478, 1, 14, 0.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1478, 2, 14, 666.6667f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1478, 1, 14, 1333.3334f, 0.9921875f, user))
                    .push(createScaleAnimation(14, 2, 0.0f, 0.32f, -0.39990234f, 0.39990234f, 3))
                .end()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1438, 1, 16, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1845, 2, 16, 0.0f, 0.703125f, user))
                    .push(createDelayedCallback(2, 0, 0, -300, 0.0f, 640.0f))
                    .push(createHitRecoilAnimation((short) 1438, 1, 16, 583.3333f, 0.8984375f, user))
                    .push(createHitRecoilAnimation((short) 1845, 2, 16, 666.6667f, 0.390625f, user))
                    .push(createDelayedCallback(2, 0, -300, -400, 720.0f, 640.0f))
                    .push(createHitRecoilAnimation((short) 1845, 2, 16, 1333.3334f, 0.0390625f, user))
                    .push(createDelayedCallback(2, 0, -400, -1000, 1280.0f, 640.0f))
                    .push(playAutoEffect(463))
                    .push(buildEffectTimeline(463, 0, 11, 8, 0.5f, 1.0f))
                    .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 0))
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 0))
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 0))
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 0))
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 0))
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 0))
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
        return super.self();
    }
}

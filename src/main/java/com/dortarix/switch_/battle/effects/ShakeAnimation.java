/*
 * Runs a move animation as a Universal Tween Engine sequence of just three steps: a slide-in
 * group, one large group and an empty group. Most of the motion lives in staggered branches inside
 * the large group. self() stores the sequence in mainTimeline, starts it, passes it to battleScene
 * and returns the superclass self() result.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation built from a single tween timeline.
 */
public class ShakeAnimation extends BattleAnimation {

    public ShakeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the second group, the nested sequences pause 0.32, 0.56, 0.96 and 1.36, all measured
        // from the moment that group starts. As a result, the return begins at 0.96, inside the
        // group instead of after it. The last branch, which moves, fades alpha to 0 and sets
        // visibility 4, starts 0.4 after the return begins. The first move tween passes 4 as its
        // last argument and the last one passes 2.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1450, 1, 14, 0.0f, 0.9921875f, user))
                    .push(createDelayedCallback(1, 0, 200, -1000, 0.0f, 400.0f))
                    .push(createDelayedCallback(1, 1, 127, 0, 0.0f, 400.0f))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 416.66666f, 0.0f, user))
                    .push(createHitRecoilAnimation((short) 0, 2, 14, 0.0f, 0.9921875f, user))
                    .push(createMoveAnimation(14, 2, 0.0f, 0.032f, 2.0f, 0.0f, 4))
                    .beginSequence()
                        .pushPause(0.32f)
                        .beginParallel()
                            .push(createVisibilityAnimation(14, 3))
                            .push(createAlphaAnimation(16, 1))
                            .push(createSlideInAnimation(1, 0.4f))
                            .push(createHitRecoilAnimation((short) 1420, 2, 16, 250f, 0.9921875f, user))
                            .push(createHitRecoilAnimation((short) 1420, 2, 16, 333.33334f, 0.9921875f, user))
                            .push(playAutoEffect(677))
                            .push(buildEffectTimeline(677, 0, 11, 8, 0.5f, 1.0f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.56f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 1))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.96f)
                        .beginParallel()
                            .push(createReturnAnimation(0.4f))
                            .push(createHitRecoilAnimation((short) 1637, 1, 14, 250f, 0.9921875f, user))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.36f)
                        .beginParallel()
                            .push(createMoveAnimation(14, 2, 0.0f, 0.032f, 2.0f, 0.0f, 2))
                            .push(createAlphaAnimation(16, 0))
                            .push(createVisibilityAnimation(14, 4))
                        .end()
                    .end()
                .end()
                .beginParallel()
                .end();
        // Starting adds the timeline to the manager from getTweenManager, and it advances only as
        // that manager is updated.
        mainTimeline.start(getTweenManager());
        // The scene receives a timeline that has already been started.
        battleScene.setActionTimeline(mainTimeline);
        // Only after the timeline is started and handed over does this return the superclass
        // self() result.
        return super.self();
    }
}

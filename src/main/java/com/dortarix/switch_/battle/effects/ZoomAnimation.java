/*
 * Runs a move animation as a Universal Tween Engine sequence: a slide-in group, a main group with
 * two delayed branches, then return and alpha 0 together, then an empty group. self() stores the
 * sequence in mainTimeline, starts it, passes it to battleScene and returns the superclass self()
 * result.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation built from a single tween timeline.
 */
public class ZoomAnimation extends BattleAnimation {

    public ZoomAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect 177's layers 0 and 1 start with the main group using fifth arguments 0.25 and
        // 0.5. The 0.4 branch starts them again with the values swapped. The 0.8 branch adds alpha
        // and move, so the return waits for the longest of these. The group-2 callbacks come in
        // mirrored pairs, (0, 1300) then (1300, 0) and (0, 100) then (100, 0).
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1497, 1, 16, 166.66667f, 0.8984375f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 16, 2000.0f, 0.0f, user))
                    .push(createDelayedCallback(1, 0, -500, 500, 160.0f, 1280.0f))
                    .push(createDelayedCallback(1, 1, 70, 0, 960.0f, 960.0f))
                    .push(createHitRecoilAnimation((short) 1717, 2, 16, 166.66667f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 16, 2000.0f, 0.0f, user))
                    .push(createDelayedCallback(2, 0, 0, 1300, 0.0f, 640.0f))
                    .push(createDelayedCallback(2, 0, 1300, 0, 960.0f, 640.0f))
                    .push(createDelayedCallback(2, 1, 0, 100, 0.0f, 480.0f))
                    .push(createDelayedCallback(2, 1, 100, 0, 960.0f, 960.0f))
                    .push(playAutoEffect(177))
                    .push(buildEffectTimeline(177, 0, 11, 8, 0.25f, 1.0f))
                    .push(buildEffectTimeline(177, 1, 11, 8, 0.5f, 1.0f))
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(buildEffectTimeline(177, 1, 11, 8, 0.25f, 1.0f))
                            .push(buildEffectTimeline(177, 0, 11, 8, 0.5f, 1.0f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.8f)
                        .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(createMoveAnimation(16, 2, 0.016f, 0.048f, 1.0f, 0.0f, 6))
                        .end()
                    .end()
                .end()
                .beginParallel()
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
        // Only after the timeline is started and handed over does this return the superclass
        // self() result.
        return super.self();
    }
}

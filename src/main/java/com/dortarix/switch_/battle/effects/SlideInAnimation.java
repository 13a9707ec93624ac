/*
 * Runs a move animation as a Universal Tween Engine sequence of five working groups and a closing
 * empty group, each group waiting for the one before it to finish. self() stores the sequence in
 * mainTimeline, starts it, passes it to battleScene and returns the superclass self() result.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation built from a single tween timeline.
 */
public class SlideInAnimation extends BattleAnimation {

    public SlideInAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Type-4 materials go 0 → 1 in the first group, 0 → 1 again in the third and 1 → 0 in the
        // last. Flags 0 and 1 are set false in the second group and true in the fourth. The two
        // group-2 callbacks swap their third and fourth arguments, 0 → 127 and then 127 → 0. The
        // flags are reset only after the third group's ramp has finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createBackgroundTween(30))
                    .push(createSetFlagTween(2, true))
                    .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.05f, 0))
                .end()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createHitRecoilAnimation((short) 1920, 1, 16, 0.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 16, 4166.6665f, 0.0f, user))
                    .push(createDelayedCallback(1, 1, 127, 0, 2400.0f, 640.0f))
                    .push(createHitRecoilAnimation((short) 1497, 2, 16, 0.0f, 0.0f, user))
                    .push(createDelayedCallback(2, 1, 0, 127, 0.0f, 800.0f))
                    .push(createDelayedCallback(2, 1, 127, 0, 1600.0f, 1600.0f))
                    .push(createSetFlagTween(0, false))
                    .push(createSetFlagTween(1, false))
                    .push(tweenMaterialsForType(3, 1.0f, 0.0f, 0.05f, 0))
                    .push(createCameraTween(4, 24, 0, 3.68f))
                    .push(playAutoEffect(705))
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(16, 2, 0.0f, 0.096f, 2.0f, 0.0f, 13))
                    .push(createScaleAnimation(16, 2, 0.032f, 0.064f, -0.30004883f, 0.30004883f, 6))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.05f, 0))
                .end()
                .beginParallel()
                    .push(createSetFlagTween(0, true))
                    .push(createSetFlagTween(1, true))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 1.0f, 0.0f, 0.05f, 0))
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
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

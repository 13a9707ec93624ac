/*
 * Plays a move animation as a Universal Tween Engine sequence. A slide-in group comes first, then
 * one parallel group in which every recoil, effect, alpha and scale tween starts at the same
 * moment. Return and alpha 0 follow together, and an empty group ends the sequence. self() stores
 * the sequence in mainTimeline, starts it, gives it to battleScene and returns the superclass
 * self() result.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation built from a single tween timeline.
 */
public class FlickerAnimation extends BattleAnimation {

    public FlickerAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four recoils with id 1513 differ only in their fourth argument, which steps 0,
        // 83.33, 166.67 and 250 in equal increments of about 83.33. They all enter the same
        // parallel group at one moment, so the timeline itself does not space them apart.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1419, 1, 16, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 16, 1500.0f, 0.859375f, user))
                    .push(createHitRecoilAnimation((short) 1513, 2, 16, 0.0f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 1513, 2, 16, 83.333336f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 1513, 2, 16, 166.66667f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 1513, 2, 16, 250f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 1420, 2, 16, 250f, 0.9375f, user))
                    .push(playAutoEffect(539))
                    .push(buildEffectTimeline(539, 0, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(539, 1, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(539, 2, 11, 8, 0.5f, 1.0f))
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0.0f, 6))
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
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

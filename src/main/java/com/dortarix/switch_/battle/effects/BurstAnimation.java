/*
 * Builds one move animation as a single Universal Tween Engine sequence of three parallel groups
 * that run one after another. The first group starts every recoil, callback and effect tween at
 * the same moment. The second pairs createReturnAnimation with createAlphaAnimation(16, 0), and
 * the third is empty and adds no time. self() stores the sequence in the inherited mainTimeline,
 * starts it, hands it to battleScene and returns the superclass self() result.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation built from a single tween timeline.
 */
public class BurstAnimation extends BattleAnimation {

    public BurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // A parallel group lasts as long as its longest child, so the closing group waits both for
        // the effect tweens and for the nested sequence, whose alpha and move tweens begin 0.6
        // after the first group starts.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createHitRecoilAnimation((short) 1815, 1, 16, 333.33334f, 0.625f, user))
                    .push(createDelayedCallback(1, 0, 300, 2000, 320.0f, 1280.0f))
                    .push(createDelayedCallback(1, 1, 80, 0, 320.0f, 1280.0f))
                    .push(createHitRecoilAnimation((short) 1376, 1, 16, 1666.6666f, 0.0f, user))
                    .push(createHitRecoilAnimation((short) 1423, 2, 16, 450f, 0.9765625f, user))
                    .push(createHitRecoilAnimation((short) 1423, 2, 16, 583.3333f, 0.9765625f, user))
                    .push(createHitRecoilAnimation((short) 1423, 2, 16, 750f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1423, 2, 16, 833.3333f, 0.9921875f, user))
                    .push(playAutoEffect(485))
                    .push(buildEffectTimeline(485, 0, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(485, 1, 11, 8, 0.5f, 1.0f))
                    .beginSequence()
                        .pushPause(0.6f)
                        .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(createMoveAnimation(16, 2, 0.016f, 0.048f, 1.0f, 0.0f, 4))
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
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

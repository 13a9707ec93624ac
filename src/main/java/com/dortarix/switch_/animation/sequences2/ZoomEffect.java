/*
 * Builds and starts a Tween Engine timeline for the given PartyPokemon with two slide-ins, each
 * followed by a burst step. Effect 604 is started once by playAutoEffect in the first burst, and
 * elements 0, 2, 3 and 4 run there. Element 1 runs in the second burst with four quick recoils, an
 * alpha fade-in and a scale, before the closing return and fade-out.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomEffect extends BattleAnimation {
    public ZoomEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four id 1420 recoils step by 83.33 in their fourth argument: 0, 83.33, 166.67 and
        // 250. Element 1 of effect 604 starts only once the first burst and the second slide-in
        // have both finished.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1473, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1509, 2, 14, 666.6667f, 0.9375f, user))
                .push(playAutoEffect(604))
                .push(buildEffectTimeline(604, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(604, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(604, 3, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(604, 4, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1420, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 83.333336f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 166.66667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 250.0f, 0.9375f, user))
                .push(buildEffectTimeline(604, 1, 11, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 1))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

/*
 * Builds and starts a battle animation for the given party member with two main stages, each
 * preceded by its own slide-in group. The first slide-in uses argument 0 and the second uses
 * argument 1. Neither main stage has nested pauses, so everything in a stage starts together. A
 * return-plus-alpha group and an empty parallel group end the sequence.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseSequence extends BattleAnimation {

    public PulseSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // In the first main stage, one recoil has fourth argument 350.0f / 3 (about 116.67),
        // scaled by 35.0f / 64 = 0.546875; the other has 0, scaled by 20.0f / 64 = 0.3125. In the
        // second stage, effect tracks 3 and 1 use 1.0f / 4 and track 0 uses 1.0f / 8.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(0, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1449, 1, 14, 350.0f / 3, 35.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1701, 2, 14, 0.0f, 20.0f / 64, this.user))
                .push(playAutoEffect(397))
                .push(buildEffectTimeline(397, 2, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1442, 2, 16, 0.0f, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 500.0f / 3, 127.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1436, 0, 16, 350.0f / 3, 127.0f / 128, this.user))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 2))
                .push(buildEffectTimeline(397, 3, 11, 8, 1.0f / 4, 1.0f))
                .push(buildEffectTimeline(397, 1, 11, 8, 1.0f / 4, 1.0f))
                .push(buildEffectTimeline(397, 0, 11, 8, 1.0f / 8, 1.0f))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel().end()
        ;

        // The timeline is registered with the tween manager so updates advance it, then stored on
        // the battle scene.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}

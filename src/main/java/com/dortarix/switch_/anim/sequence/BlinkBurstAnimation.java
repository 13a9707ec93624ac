/*
 * Plays a battle animation for the user's Pokemon as a Universal Tween Engine sequence of parallel
 * blocks, where each block starts only after the longest child of the block before it has
 * finished. self() builds the timeline into the inherited mainTimeline field, starts it on the
 * tween manager, gives it to the battle scene as the action timeline and returns what the base
 * self() returns.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class BlinkBurstAnimation extends BattleAnimation {

    public BlinkBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The opening block holds nothing but a 0.6 pause, so every effect after it starts 0.6
        // late. The two createScaleAnimation calls match in every argument except the first, which
        // is 14 in the second block and 16 in the fourth.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1507, 1, 14, 0.0f, 0.8984375f, user))
                .push(createScaleAnimation(14, 2, 0.032f, 0.048f, 0.19995117f, -0.19995117f, 1))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.3f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1508, 2, 16, 0.0f, 0.9375f, user))
                .push(playAutoEffect(477))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(477, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(477, 1, 11, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(16, 2, 0.032f, 0.048f, 0.19995117f, -0.19995117f, 1))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

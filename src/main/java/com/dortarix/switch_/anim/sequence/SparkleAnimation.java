/*
 * Plays a battle animation as a tween sequence of parallel blocks. self() stores the timeline in
 * the inherited mainTimeline, starts it, gives it to the battle scene as the action timeline and
 * returns the base self() result.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class SparkleAnimation extends BattleAnimation {

    public SparkleAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The opening block holds only createSlideInAnimation(1, 0.4f), so the hits and effects in
        // the second block wait for it to finish. The three buildEffectTimeline calls share 596
        // with playAutoEffect and count their second argument from 0 to 2.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 1438, 1, 16, 166.66667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1423, 2, 16, 0.0f, 0.9375f, user))

                .push(playAutoEffect(596))
                .push(buildEffectTimeline(596, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(596, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(596, 2, 11, 8, 0.5f, 1.0f))

                .push(createAlphaAnimation(16, 1))

                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 6))
            .end()

            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

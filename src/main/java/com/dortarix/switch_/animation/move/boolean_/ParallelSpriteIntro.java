/*
 * Builds a tween-engine timeline with two non-empty steps for one party member's move animation.
 * It starts the timeline on the inherited tween manager and gives it to the battle scene; almost
 * everything runs in the first step.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ParallelSpriteIntro extends BattleAnimation {

    public ParallelSpriteIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // There is no separate slide-in step. The slide-in, createAlphaAnimation(14, 1), hit
        // recoils, createDelayedCallback and six effect-471 timelines (parts 0 to 5) all start
        // together. Only the move tween waits, 0.2 in its nested sequence. The second step,
        // holding createAlphaAnimation(14, 0) and the return, starts once the longest of these
        // ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.400000f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1720, 1, 16, 333.333344f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1480, 2, 16, 500.000000f, 0.625000f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1166.666626f, 0.000000f, user))
                .push(createDelayedCallback(2, 1, 120, 0, 800.000000f, 320.000000f))
                .push(playAutoEffect(471))
                .push(buildEffectTimeline(471, 0, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(471, 1, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(471, 2, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(471, 3, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(471, 4, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(471, 5, 11, 8, 0.500000f, 1.000000f))
                .beginSequence()
                .pushPause(0.200000f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032000f, 0.016000f, 0.30004883f, 0.000000f, 3))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.400000f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

/*
 * Builds and starts two tween-engine timelines for one party member. chain() and self() each
 * assemble a Timeline sequence of parallel blocks, start it on the tween manager, hand it to the
 * battle scene and then return the superclass result. Both methods assign the inherited
 * mainTimeline field, so it holds whichever timeline was built last. Inside a parallel block every
 * child begins together. A nested sequence's pause offsets its inner group from the start of the
 * enclosing block.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * The inherited user field is passed to every hit-recoil step built here.
 */
public class BattleEntranceAnimation extends BattleAnimation {

    public BattleEntranceAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * Everything sits in one parallel block, followed by an empty one. Its nested sequences pause
     * 0.32, 0.4, 0.56 and 1.16 seconds. These pauses are siblings, so each is measured from the
     * block's start: the 0.56 group begins 0.16 s after the 0.4 group. The block ends only when
     * its longest child ends. createReturnAnimation sits in the group with the largest pause, 1.16
     * s.
     */
    @Override
    public BattleAnimation chain() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
            Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(0, 0.4f))
            .beginSequence()
            .pushPause(0.32f)
            .beginParallel()
            .push(createHitRecoilAnimation((short)1762, 1, 14, 0f, 0.9921875f, user))
            .push(createScaleAnimation(14, 2, 0f, 0.128f, -0.39990234f, 0.39990234f, 1))
            .end()
            .end()

            .beginSequence()
            .pushPause(0.4f)
            .beginParallel()
            .push(playAutoEffect(457))
            .push(createMoveAnimation(14, 1, 0.016f, 0.48f, 0.f, -20.f, 1))
            .push(buildEffectTimeline(457, 2, 9, 8, 0, 0.8000488f))
            .end()
            .end()

            .beginSequence()
            .pushPause(0.56f)
            .beginParallel()
            .push(buildEffectTimeline(457, 2, 9, 8, -0.25f, 1))
            .push(buildEffectTimeline(457, 2, 9, 8, -0.25f, 1))
            .push(buildEffectTimeline(457, 0, 9, 8, 0, 1.f))
            .push(buildEffectTimeline(457, 0, 9, 8, 0, 1.f))
            .push(buildEffectTimeline(457, 0, 9, 8, 0, 1.f))
            .end()
            .end()

            .beginSequence()
            .pushPause(1.16f)
            .beginParallel()
            .push(createVisibilityAnimation(14, 3))
            .push(createMoveAnimation(14, 5, 0f, 0.016f, 0f, 0f, 0))
            .push(createReturnAnimation(0.4f))
            .end()
            .end()
            .end()
            .beginParallel()
            .end();

        // Starting on the manager from getTweenManager lets that manager advance the timeline from
        // now on. Every begin call above must already be closed by end before this.
        mainTimeline.start(getTweenManager());
        // The scene receives the same timeline object that is now running.
        battleScene.setActionTimeline(mainTimeline);

        // Runs after the timeline is started and registered, so the superclass hook sees it
        // already in place.
        return super.chain();
    }

    /**
     * Three stages run in order. The first stage holds only createSlideInAnimation(1, 0.3f). In
     * the middle stage every step starts at once, except the group behind the 0.4 s pause. The
     * last stage also waits 0.4 s, so createReturnAnimation begins 0.4 s after the middle stage's
     * longest child ends. The delayed-callback products come to 800 and 160 (12.5*64, 2.5*64) and
     * 480 and 480 (7.5*64).
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
            Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.3f))
            .end()
            .beginParallel()
        .push(createMoveAnimation(14, 1, 0f, 0f, 0f, -20f, 0))
        .push(createHitRecoilAnimation((short)1686, 1, 16, 0f, 0.8984375f, user))
        .push(createHitRecoilAnimation((short)1407, 2, 16, 0f, 0.78125f, user))
        .push(createDelayedCallback(2, 1, 100, 0, 12.5f*64, 2.5f*64))
        .push(createHitRecoilAnimation((short)1376, 2, 16, 1166.6666f, 0f, user))
        .push(createDelayedCallback(1, 1, 115, 0, 7.5f*64, 7.5f*64))
        .push(createDelayedCallback(2, 1, 100, 0, 7.5f*64, 7.5f*64))
        .push(playAutoEffect(458))
        .push(buildEffectTimeline(458, 0, 11, 8, 0.4f, 1.0f))
        .push(buildEffectTimeline(458, 1, 11, 8, 0.4f, 1.0f))
        .beginSequence().pushPause(0.4f)
        .beginParallel()
        .push(createSlideInAnimation(0, 0.4f))
        .push(createMoveAnimation(14, 1, 0.016f, 0.48f, 0, 20, 0))
        .push(createVisibilityAnimation(14, 4))
        .end()
        .end()
        .end()
        .beginParallel()
        .beginSequence().pushPause(0.4f)
        .beginParallel()
        .push(createReturnAnimation(0.25f))
        .end()
        .end()
        .end()
        .beginParallel()
        .end();

        // Assigning and starting here replaces whatever timeline chain() may have left in
        // mainTimeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
	        // The superclass result is returned only after the new timeline is running.
	        return super.self();
    }

}

/*
 * Plays a battle animation as a tween sequence of parallel blocks. self() stores the timeline in
 * the inherited mainTimeline, starts it, passes it to the battle scene as the action timeline and
 * defers to the base self().
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class RingPulseAnimation extends BattleAnimation {

    public RingPulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the second block, the first end() after the nested parallel closes the 0.44 sequence
        // and the next end() closes the block itself, so that sequence is a child of the block.
        // The third block repeats the color and material calls with their middle values swapped.
        // In the fourth block the 0.6 pause runs beside createAlphaAnimation(14, 0), holding the
        // block open rather than delaying it.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createSlideInAnimation(0, 0.6f))
                .push(tweenMaterialsForType(4, 0.0f, 0.625f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1535, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1536, 2, 14, 0.0f, 0.8984375f, user))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.5f, 32767))
                .push(createScaleAnimation(14, 1, 0.016f, 0.064f, 1.1999512f, 1.1999512f, 1))

            .beginSequence().pushPause(0.44f)
                .beginParallel()
                    .push(createColorAnimation(16, 0.75f, 0.0f, 0.875f, 0))
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.5f, 0.0f, 5))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.5f, 0.0f, 32767))
                .push(createScaleAnimation(14, 1, 0.016f, 0.064f, 1.0f, 1.0f, 1))
                .push(createColorAnimation(16, 0.5f, 0.875f, 0.0f, 0))
                .push(tweenMaterialsForType(4, 0.625f, 0.0f, 0.05f, 0))
            .end()
            .beginParallel()
                .pushPause(0.6f)
                .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Plays a battle animation as a tween sequence whose first parallel block carries most of the
 * work. The second block runs the alpha calls with 0 for 14 and 16 together with
 * createReturnAnimation, and the third block is empty. self() stores the timeline in the inherited
 * mainTimeline, starts it, hands it to the battle scene and defers to the base self().
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class FlashBurstAnimation extends BattleAnimation {

    public FlashBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three nested sequences in the first block count their pauses from that block's
        // start. At 1.6 createSlideInAnimation and effect index 3 begin. At 1.8 effect index 4
        // begins, along with the alpha, color and move calls on 16. At 2.2 the color call on 16
        // runs again with 1.0f and 0.0f swapped. The block therefore lasts at least 2.2 plus that
        // final color tween.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1434, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1815, 1, 14, 1666.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 500, 1000, 1600.0f, 320.0f))
                .push(createDelayedCallback(1, 1, 127, 0, 1600.0f, 320.0f))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 1833.3334f, 0.9375f, user))
                .push(playAutoEffect(414))
                .push(buildEffectTimeline(414, 0, 0, 0, 1.0f, 1.0f))
                .push(buildEffectTimeline(414, 1, 0, 0, 1.0f, 1.0f))
                .push(buildEffectTimeline(414, 2, 0, 0, 1.0f, 1.0f))

                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                        .push(buildEffectTimeline(414, 3, 1, 0, 0.0f, 1.0f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(1.8f)
                    .beginParallel()
                        .push(buildEffectTimeline(414, 4, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createColorAnimation(16, 0.25f, 0.0f, 1.0f, 12300))
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 3))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(2.2f)
                    .beginParallel()
                        .push(createColorAnimation(16, 0.5f, 1.0f, 0.0f, 12300))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()

            .beginParallel()
            .end();

        // Starting before setActionTimeline means the scene receives a timeline that the manager
        // is already advancing.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

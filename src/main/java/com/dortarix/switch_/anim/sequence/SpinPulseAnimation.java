/*
 * Plays a battle animation as a tween sequence in which nearly every effect shares the first
 * parallel block. The following block runs the alpha calls with 0 for 16 and 14. self() stores the
 * timeline in the inherited mainTimeline, starts it, makes it the battle scene's action timeline
 * and defers to the base self().
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class SpinPulseAnimation extends BattleAnimation {

    public SpinPulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the first block, the 0.4 sequence sets alpha on 16 to 1. The 1.6 sequence repeats
        // both color calls and the material call with 0.0f and 0.75f swapped. In the closing block
        // the 0.6 pause is a sibling of the two alpha calls, so 14 and 16 both start together and
        // the pause only keeps the block open for at least 0.6.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(642))
                .push(createHitRecoilAnimation((short) 1497, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1833.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 1120.0f, 640.0f))
                .push(createHitRecoilAnimation((short) 1425, 2, 14, 0.0f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1833.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 115, 0, 1120.0f, 640.0f))

                .push(buildEffectTimeline(642, 0, 0, 8, 0.0f, 1.0f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 6150))
                .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 12300))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.75f, 12300))

                .beginSequence().pushPause(0.4f)
                        .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 13))
                        .end()
                .end()

                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                        .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 12300))
                        .push(createColorAnimation(14, 0.5f, 0.75f, 0.0f, 12300))
                        .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 6150))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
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

/*
 * Builds a shimmer-style animation for the given party member in four groups. A slide-in runs
 * alone first. A main group follows with recoils, callbacks, four effect timelines, scale and
 * move, and a nested block 0.8 in. Then come a closing return and alpha reset, and an empty group.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShimmerSequence extends BattleAnimation {

    public ShimmerSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The only alpha 1 call sits in the nested block that starts 0.8 into the main group,
        // alongside a second slide-in and three recoils for 1420 with increasing float values. The
        // closing group's alpha 0 undoes it. The first scale call runs from 0.2 to -0.2 and the
        // nested one from -0.2 to 0.2. The effect timelines for id 726 use 9,8 except index 0 with
        // 9,11 and index 2 with 11,8.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(0, 0.400f))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation(                    (short) 1467, 1, 14, 0.000f, 0.9921875f, user))
            .push(createHitRecoilAnimation(                    (short) 1455, 2, 14, 0.000f, 0.9921875f, user))
            .push(createDelayedCallback(2, 0, 1000, 1200, 0.000f, 1280.000f))
            .push(createDelayedCallback(2, 1, 127, 0, 960.000f, 320.000f))
            .push(createHitRecoilAnimation(                    (short) 1376, 2, 14, 1333.3334f, 0.000f, user))
            .push(playAutoEffect(                                726))
            .push(buildEffectTimeline(                            726, 1, 9, 8, 0.500f, 1.000f))
            .push(buildEffectTimeline(                            726, 3, 9, 8, 0.500f, 1.000f))
            .push(buildEffectTimeline(                            726, 0, 9, 11, 0.500f, 1.000f))
            .push(buildEffectTimeline(                            726, 2, 11, 8, 0.500f, 1.000f))
            .push(createScaleAnimation(                        14, 2, 0.016f, 0.320f, 0.199951172f, -0.199951172f, 1))
            .push(createMoveAnimation(                        14, 2, 0.000f, 0.048f, 0.300048828f, 0.000f, 10))
            .beginSequence()
            .pushPause(0.800f)
            .beginParallel()
            .push(createScaleAnimation(                        16, 2, 0.016f, 0.032f, -0.199951172f, 0.199951172f, 4))
            .push(createSlideInAnimation(1, 0.300f))
            .push(createHitRecoilAnimation(                    (short) 1420, 1, 16, 166.66667f, 0.9921875f, user))
            .push(createHitRecoilAnimation(                    (short) 1420, 1, 16, 250.000f, 0.78125f, user))
            .push(createHitRecoilAnimation(                    (short) 1420, 1, 16, 333.33334f, 0.9921875f, user))
            .push(createAlphaAnimation(                        16, 1))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createReturnAnimation(0.300f))
            .push(createAlphaAnimation(                        16, 0))
            .end()
            .beginParallel()
            .end();
        // Started here, then given to battleScene.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

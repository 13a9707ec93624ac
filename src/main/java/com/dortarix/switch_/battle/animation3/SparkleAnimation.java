/*
 * Builds a four-stage tween timeline for the party member: a 0.6 pause, a main stage, a closing
 * stage and an empty last stage. The main stage starts hit-recoil calls, a delayed callback and
 * effect 356 at once. Then, 0.4 later, a group runs a slide-in, two more hit-recoil calls, alpha,
 * the variant-2 effect timeline and a scale call. The closing stage returns and calls alpha with 0
 * where that group used 1.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SparkleAnimation extends BattleAnimation {

    public SparkleAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Because the 0.4 pause sits in a nested sequence, only that group is delayed; the other
        // stage-two entries are not held back by it.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1407, 2, 16, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 666.6667f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 110, 0, 320.0f, 320.0f))
                .push(playAutoEffect(356))
                .push(buildEffectTimeline(356, 0, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(356, 1, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 0.0f, 0.78125f, user))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(356, 2, 11, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.19995117f, 0.19995117f, 1))
                .end()
                .end()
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

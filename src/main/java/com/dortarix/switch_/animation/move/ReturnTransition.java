/*
 * Builds a four-stage tween timeline for the party member: a 0.6 pause, a main stage of hit-recoil
 * calls, effect 391 and two delayed groups, a closing stage, and an empty final stage. The closing
 * stage's color call swaps the third and fourth arguments of the earlier one, so 0.0 to 0.75
 * becomes 0.75 to 0.0. Alpha is called with 0 there where stage two used 1.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ReturnTransition extends BattleAnimation {

    public ReturnTransition(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both nested sequences sit side by side in stage two, so each pause counts from the start
        // of that stage and not from the other group. The slide-in group begins 0.6 in, and the
        // alpha and scale group 1.2 in, which is 1.8 after the timeline starts.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1492, 1, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -2000, 0, 0.0f, 800.0f))
                .push(createHitRecoilAnimation((short) 1491, 2, 16, 1166.6666f, 0.9375f, user))
                .push(playAutoEffect(391))
                .push(buildEffectTimeline(391, 0, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(391, 1, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createMoveAnimation(16, 2, 0.032f, 0.032f, 0.5f, 0.0f, 4))
                .push(createColorAnimation(16, 1.0f, 0.0f, 0.75f, 31))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.048f, 0.032f, -0.100097656f, 0.100097656f, 1))
                .end()
                .end()
                .end()

                .beginParallel()
                .push(createColorAnimation(16, 1.0f, 0.75f, 0.0f, 31))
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

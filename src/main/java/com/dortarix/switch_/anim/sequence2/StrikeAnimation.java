/*
 * Plays a tween sequence for the user. Slide-in on side 0 runs alone. A group follows that fires
 * effect 0x10e layers 0 and 1 with three 1467 recoils. Next the return runs together with alpha 1,
 * a scale and a move on target 16. A separate group then sets alpha 0 on 16.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StrikeAnimation extends BattleAnimation {

    public StrikeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The recoils pass fourth arguments 0, 0 and 500 with fifth values 0.9375 (0.015625 × 60)
        // twice and 0.625 (× 40). The first targets 14 and the others 16. 65536f / 65536f is 1.0.
        // Alpha 0 sits in its own group after the return group, so target 16 is hidden only once
        // the scale and move there have finished.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(0x10e))
                .push(buildEffectTimeline(0x10e, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x10e, 1, 9, 8, 0.5f, 1f))
                .push(createHitRecoilAnimation((short) 1467, 1, 14, 0, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1467, 2, 16, 0, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1467, 1, 16, 500, 0.015625f * 40f, user))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.032f, 0.064f, 0.100097656f, -0.100097656f, 0x2))
                .push(createMoveAnimation(16, 2, 0.016f, 0.096f, 65536f / 65536f, 0, 0x2))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();

        // The timeline is started on the tween manager before it is handed to battleScene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

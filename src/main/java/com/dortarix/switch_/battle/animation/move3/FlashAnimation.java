/*
 * Builds the self() timeline for one move. It runs a slide-in group, then a main group where three
 * recoil calls, effect 533 pieces 0 to 2 and alpha, scale and move tweens start together, then a
 * closing group that pairs the alpha call with 0 with the return. The timeline is started on the
 * tween manager and handed to battleScene before the superclass self() result is returned.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashAnimation extends BattleAnimation {

    public FlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The alpha call with 16 and 1 in the main group is matched by the call with 16 and 0 in
        // the closing group. That closing group starts only after the longest child of the main
        // group has ended.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short)1421, 1, 16, 0f, 0.859375f, user))
                    .push(createHitRecoilAnimation((short)1424, 2, 16, 250f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)1475, 1, 16, 250f, 0.78125f, user))
                    .push(playAutoEffect(533))
                    .push(buildEffectTimeline(533, 0, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(533, 1, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(533, 2, 11, 8, 0.5f, 1.0f))
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                    .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0f, 4))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

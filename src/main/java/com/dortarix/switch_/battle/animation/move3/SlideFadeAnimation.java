/*
 * Builds the self() timeline for one move in four working groups. Material type 4 is tweened with
 * 0 and 0.75 beside the first slide-in, and with those values reversed beside the return in the
 * last group. In between, effect 445 piece 2 plays with recoil calls and a delayed callback, then
 * pieces 0, 1 and 3 play with a second slide-in and alpha and scale tweens. The timeline is
 * started on the tween manager and handed to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideFadeAnimation extends BattleAnimation {

    public SlideFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect 445 pieces are split across two groups. Pieces 0, 1 and 3 cannot start until
        // every child of the previous group has finished, including the recoil call with fourth
        // argument 1666.67.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0f, 0.75f, 0.1f, 0))
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(445))
                .push(buildEffectTimeline(445, 2, 9, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short)1440, 2, 14, 0f, 0.625f, user))
                .push(createHitRecoilAnimation((short)1783, 1, 14, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 14, 1666.6666f, 0f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 640f, 800f))
                .end()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.25f))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(445, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(445, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(445, 3, 11, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
                .push(createHitRecoilAnimation((short)1423, 2, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 0f, 0.78125f, user))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0f, 0.1f, 0))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

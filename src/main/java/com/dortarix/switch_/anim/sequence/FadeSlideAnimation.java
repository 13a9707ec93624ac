/*
 * Plays a battle animation as a tween sequence of parallel blocks, each starting once the previous
 * block's longest child ends. self() stores it in the inherited mainTimeline, starts it on the
 * tween manager, sets it as the battle scene's action timeline and defers to the base self().
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class FadeSlideAnimation extends BattleAnimation {

    public FadeSlideAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first block holds only tweenMaterialsForType(4, 0.0f, 1.0f, 0.075f, 0), so no hit
        // begins until that call's tween completes. The closing block repeats that call with 1.0f
        // and 0.0f swapped. It does the same for both createColorAnimation calls on 14 and 16,
        // where 0.0/0.625 becomes 0.625/0.0.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.075f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1480, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 640.0f, 640.0f))
                .push(playAutoEffect(360))
                .push(buildEffectTimeline(360, 0, 9, 11, 0.5f, 1.0f))
            .end()

            .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createHitRecoilAnimation((short) 1478, 0, 16, 0.0f, 0.3125f, user))
                .push(createHitRecoilAnimation((short) 1728, 2, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 120, 0, 960.0f, 320.0f))
                .push(createDelayedCallback(2, 0, 0, 1000, 0.0f, 1280.0f))
                .push(createColorAnimation(14, 0.75f, 0.0f, 0.625f, 31710))
                .push(createColorAnimation(16, 0.75f, 0.0f, 0.625f, 31710))
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 0.75f, 0.625f, 0.0f, 31710))
                .push(createColorAnimation(16, 0.75f, 0.625f, 0.0f, 31710))
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(4, 1.0f, 0.0f, 0.075f, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Plays a battle animation as a tween sequence of parallel blocks, starting with a block that only
 * pauses 0.6. self() stores the timeline in the inherited mainTimeline, starts it on the tween
 * manager, sets it as the battle scene's action timeline and returns the base self() result.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class ShakeFadeAnimation extends BattleAnimation {

    public ShakeFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The third block starts only after the second block's longest child, which may be the
        // move on 14, a hit recoil, or the callback. The effect call in the third block uses index
        // 1 of 672 without an index 0 call. The alpha on 16 set to 1 there is set back to 0 in the
        // fourth block.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createMoveAnimation(14, 2, 0.0f, 0.048f, 1.0f, 0.0f, 3))
                .push(createHitRecoilAnimation((short) 1450, 1, 14, 0.0f, 0.9921875f, user))
                .push(createDelayedCallback(1, 1, 127, 0, 112.0f, 160.0f))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 333.33334f, 0.9921875f, user))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(playAutoEffect(672))
                .push(buildEffectTimeline(672, 1, 11, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 1446, 2, 16, 333.33334f, 0.15625f, user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 0.0f, 0.9921875f, user))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.0f, 0.032f, 0.19995117f, -0.30004883f, 10))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

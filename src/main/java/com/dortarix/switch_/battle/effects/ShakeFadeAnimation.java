/*
 * Runs four steps in order and gives the sequence to the battle scene once started. The steps are
 * a slide-in; effect 225 parts 1, 0 and 2 with alpha, scale and two recoils; a return with an
 * alpha tween given 0; and an empty step.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class ShakeFadeAnimation extends BattleAnimation {

    public ShakeFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Everything in the second step starts at once, and the return step waits for the longest
        // child. Only the second recoil has a nonzero fourth argument, 500/3 ≈ 166.67.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(1, 0.4F))
            .end()

            .beginParallel()
                .push(playAutoEffect(225))
                .push(buildEffectTimeline(225, 1, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(225, 0, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(225, 2, 11, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.30004883F, -0.30004883F, 1))
                .push(createHitRecoilAnimation((short) 0x59E, 1, 16, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 500.0F / 3.0F, 0.9921875F, user))
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.4F))
                .push(createAlphaAnimation(16, 0))
            .end()

            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

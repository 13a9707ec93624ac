/*
 * Builds a tween timeline of five stages, the last empty, for the party member around effect 310.
 * Stage one slides in with first argument 0. Stage two runs hit-recoil, delayed-callback and
 * effect calls and, 0.4 into that stage, a second slide-in with first argument 1. Stage three adds
 * three more hit-recoil calls, the variant-1 effect timeline, alpha and scale. Stage four returns
 * and repeats the alpha call with 0 in place of 1.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ImpactAnimation extends BattleAnimation {

    public ImpactAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Stage three's hit-recoil calls all use 1452 and alternate the second argument 2, 1, 2.
        // The fourth argument steps 0, 166.66667, 500, while the fifth falls 0.9375, 0.703125,
        // 0.46875.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(0, 0.3f)).end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1480, 1, 14, 0.0f, 0.9375f,    user))
                .push(createHitRecoilAnimation((short) 1480, 2, 16, 833.3333f, 0.46875f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 960.0f, 480.0f))
                .push(createDelayedCallback(2, 1, 60, 0, 1760.0f, 480.0f))
                .push(playAutoEffect(310))
                .push(buildEffectTimeline(310, 0, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.8f))
                .end()
                .end()
                .end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1452, 2, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 16, 166.66667f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 16, 500.0f, 0.46875f, user))
                .push(buildEffectTimeline(310, 1, 11, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.050048828f, -0.050048828f, 8))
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

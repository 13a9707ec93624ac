/*
 * Builds a move timeline of four parallel blocks run in turn, followed by an empty block. First
 * come recoils, a delayed callback and a slide-in. Next comes a material tween on type 2 with
 * effect 654 starting 0.2 later. Then an alpha rise and scale run, and last the material value is
 * reversed, alpha fades and a return plays.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Uses only inherited state.
 */
public class SlideShakeMove extends BattleAnimation {

    public SlideShakeMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The derived arguments in the first block are 2400f / 3 = 800 and 960f / 3 = 320 for the
        // callback. The recoils use 3500f / 3 ≈ 1166.7 and 1250f / 3 ≈ 416.7. The material tween
        // goes 0f → 0.5f in the second block and 0.5f → 0f in the last, both with 0.075f. Effect
        // 654 layers 1, 2 and 3 differ in their fifth argument: 0.25f, 0f and 0f.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1863, 1, 14, 0f, 0.9921875f, user))
                .push(createDelayedCallback(1, 1, 127, 0, 2400f / 3, 960f / 3))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 3500f / 3, 0f, user))
                .push(createHitRecoilAnimation((short) 1820, 2, 14, 1250f / 3, 0.78125f, user))
                .push(createSlideInAnimation(0, 0.3f))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0f, 0.5f, 0.075f, 0))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(playAutoEffect(654))
                .push(buildEffectTimeline(654, 1, 9, 8, 0.25f, 1))
                .push(buildEffectTimeline(654, 2, 9, 8, 0f, 1))
                .push(buildEffectTimeline(654, 3, 9, 8, 0f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0f, 0.032f, 0.100097656f, -0.100097656f, 1))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0f, 0.075f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // Starts the timeline once building is complete.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the base class result.
        return super.self();
    }
}

/*
 * Runs a three-stage tween sequence for the given party member and passes it to the battle scene.
 * It starts with a 0.6 s lead-in pause, then a group built around effect 264. A last group runs
 * the return step and animates the alpha on 16 to 0.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinImpactAnimation extends BattleAnimation {
    public SpinImpactAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the middle group, variant 0 of effect 264 and two recoil calls start at once. A
        // nested block starting 0.6 s later raises alpha on 16, slides in and scales 16. That
        // block also runs variants 2, 3 and 4 of effect 264 together with two more recoil calls
        // and a delayed callback. The alpha on 16 is lowered only in the last group, after all of
        // this has ended.
        mainTimeline = Timeline.createSequence().beginParallel()
                .pushPause(0.6f)
                .end().beginParallel()
                .push(playAutoEffect(264))
                .push(buildEffectTimeline(264, 0, 9, 11, 0.5f, 1f))
                .push(createHitRecoilAnimation((short) 1455, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1450, 2, 16, 0f, 0.15625f, user))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createSlideInAnimation(1, 0.4f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.016f, 0.020019531f, -0.020019531f, 6))
                .push(buildEffectTimeline(264, 2, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(264, 3, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(264, 4, 11, 8, 0.5f, 1f))
                .push(createHitRecoilAnimation((short) 1461, 2, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1462, 1, 16, 166.66667f, 0.859375f, user))
                .push(createDelayedCallback(1, 0, 0, -500, 80f, 320f))
                .end().end()
                .end().beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

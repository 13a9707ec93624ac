/*
 * Switches the background, flags and material tweens around a camera, alpha, scale and move step
 * for the PartyPokemon passed in. self() builds the inherited mainTimeline from these steps,
 * starts it on the inherited tween manager, and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PanelSlideIntro extends BattleAnimation {

    public PanelSlideIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Step one sets the background with createBackgroundTween(41), passes true for flag 2 and
        // runs the type-4 material call. Step two passes false for flags 0 and 1 alongside the
        // effect calls, and step three passes true for both with createAlphaAnimation(18, 0). As a
        // result, only step two runs between the false and true flag calls.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createBackgroundTween(41))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.0f, 0.9375f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(createHitRecoilAnimation((short) 1884, 1, 2, 0.0f, 0.546875f, user))
                .push(createDelayedCallback(1, 1, 70, 0, 1280.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 1455, 2, 2, 0.0f, 0.78125f, user))
                .push(tweenMaterialsForType(3, 0.9375f, 0.0f, 0.05f, 0))
                .push(createCameraTween(1, 0, -24, 1.28f))
                .push(createAlphaAnimation(18, 1))
                .push(createScaleAnimation(18, 2, 0.0f, 0.016f, -1.0f, -1.0f, 40))
                .push(createMoveAnimation(18, 2, 0.0f, 0.96f, 0.5f, 0.0f, 1))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 0.9375f, 0.05f, 0))
                .push(tweenMaterialsForType(2, 0.9375f, 0.0f, 0.05f, 0))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(createAlphaAnimation(18, 0))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Wraps a camera, recoil and 636 effect step in background, flag and material tweens for the
 * PartyPokemon passed in. self() builds the inherited mainTimeline, starts it on the inherited
 * tween manager, and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShakeFlashIntro extends BattleAnimation {

    public ShakeFlashIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Type-4 material calls appear in steps one, three, four and six, each with 0.025f. Their
        // middle values alternate between 0.0f, 0.9375f and the swapped order. Flags 0 and 1 are
        // passed false in step two and true in step five, so they bracket both the effect step and
        // the following material call. The 636 effect calls differ only in index and fifth
        // argument.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createBackgroundTween(37))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.0f, 0.9375f, 0.025f, 0))
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.9375f, 0.0f, 0.025f, 0))
                .push(createCameraTween(4, 0, 2, 1.28f))
                .push(playAutoEffect(636))
                .push(createHitRecoilAnimation((short) 1471, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1358, 2, 14, 166.66667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1358, 2, 14, 500.0f, 0.46875f, user))
                .push(buildEffectTimeline(636, 0, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(636, 1, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(636, 2, 9, 8, 0.07501221f, 1.0f))
                .push(buildEffectTimeline(636, 3, 9, 8, 0.25f, 1.0f))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.9375f, 0.025f, 0))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.9375f, 0.0f, 0.025f, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

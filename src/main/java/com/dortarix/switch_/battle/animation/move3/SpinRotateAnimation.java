/*
 * Builds a move sequence of six stages and an empty closing group. The stages are: slide-in with
 * background 26 and flag 2 set true; a type-4 material tween from 0 to 0.9375; a main stage;
 * another type-4 material tween up to 0.9375; flags 0 and 1 set true; then alpha 0, a return and a
 * last type-4 material tween back to 0. The main stage holds a camera tween, flags 1 and 0 set
 * false, the reverse material tween, hit-recoil calls, two delayed callbacks, effect 497 with
 * layers 0 to 3, and alpha and scale after a 0.4 pause.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinRotateAnimation
extends BattleAnimation {
    public SpinRotateAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The type-4 material tween goes up, down, up and down across the stages. Its fourth
        // argument is 0.025 everywhere except the fourth stage, where it is 0.05. The id-1475
        // calls sit 333.33 apart in the fourth argument, at 333.33, 666.67, 1000 and 1333.33,
        // while the fifth falls from 0.9921875 to 0.078125. An id-1376 call with fifth argument 0
        // shares the last of those values.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(1, 0.4f)).push(this.createBackgroundTween(26)).push(this.createSetFlagTween(2, true)).end().beginParallel().push(this.tweenMaterialsForType(4, 0.0f, 0.9375f, 0.025f, 0)).end().beginParallel().push(this.createCameraTween(4, 0, 24, 1.12f)).push(this.createSetFlagTween(1, false)).push(this.createSetFlagTween(0, false)).push(this.tweenMaterialsForType(4, 0.9375f, 0.0f, 0.025f, 0)).push(this.createHitRecoilAnimation((short)1418, 1, 16, 0.0f, 0.78125f, this.user)).push(this.createHitRecoilAnimation((short)1376, 1, 16, 1333.3334f, 0.0f, this.user)).push(this.createDelayedCallback(1, 0, 1000, 4500, 0.0f, 1120.0f)).push(this.createDelayedCallback(1, 1, 100, 0, 800.0f, 480.0f)).push(this.createHitRecoilAnimation((short)1475, 2, 16, 333.33334f, 0.9921875f, this.user)).push(this.createHitRecoilAnimation((short)1475, 2, 16, 666.6667f, 0.390625f, this.user)).push(this.createHitRecoilAnimation((short)1475, 2, 16, 1000.0f, 0.234375f, this.user)).push(this.createHitRecoilAnimation((short)1475, 2, 16, 1333.3334f, 0.078125f, this.user)).push(this.playAutoEffect(497)).push(this.buildEffectTimeline(497, 0, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(497, 1, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(497, 2, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(497, 3, 11, 8, 0.5f, 1.0f)).beginSequence().pushPause(0.4f).beginParallel().push(this.createAlphaAnimation(16, 1)).push(this.createScaleAnimation(16, 2, 0.016f, 0.032f, -0.30004883f, 0.39990234f, 4)).end().end().end().beginParallel().push(this.tweenMaterialsForType(4, 0.0f, 0.9375f, 0.05f, 0)).end().beginParallel().push(this.createSetFlagTween(0, true)).push(this.createSetFlagTween(1, true)).end().beginParallel().push(this.createAlphaAnimation(16, 0)).push(this.createReturnAnimation(0.4f)).push(this.tweenMaterialsForType(4, 0.9375f, 0.0f, 0.025f, 0)).end().beginParallel().end();
        // Flags 0 and 1 are set true again only in the fifth stage, after this timeline has run
        // that far.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

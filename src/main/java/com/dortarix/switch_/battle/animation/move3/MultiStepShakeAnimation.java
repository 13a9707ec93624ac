/*
 * Builds a move sequence of four working groups and an empty one. The first: slide-in, background
 * 29, flag 2 set true and a type-4 material tween. The second: a camera tween, flags 0 and 1 set
 * false, a type-3 material tween, many hit-recoil calls, effect 545 with layers 0 to 2, and alpha,
 * move and scale tweens. The third: another type-3 material tween. The fourth: flags 0 and 1 set
 * true again, alpha 0, a return and a type-2 material tween. The flags set false in the second
 * group are set true only in the fourth.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiStepShakeAnimation
extends BattleAnimation {
    public MultiStepShakeAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The id-1475 calls step their fourth argument 0, 333.33, 500, 666.67, 833.33 while the
        // fifth falls 0.9375, 0.9375, 0.46875, 0.3125, 0.078125. The id-1420 calls run 166.67 to
        // 500 in steps of 83.33 with a fixed 0.859375. The material tweens go 0 to 0.9375 for type
        // 4, 0.8125 to 0 and then 0 to 0.9375 for type 3, and 0.9375 to 0 for type 2.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createHitRecoilAnimation((short)1423, 1, 16, 166.66667f, 0.78125f, this.user)).push(this.createSlideInAnimation(1, 0.4f)).push(this.createBackgroundTween(29)).push(this.createSetFlagTween(2, true)).push(this.tweenMaterialsForType(4, 0.0f, 0.9375f, 0.025f, 0)).end().beginParallel().push(this.createCameraTween(4, 24, 0, 1.44f)).push(this.createSetFlagTween(0, false)).push(this.createSetFlagTween(1, false)).push(this.tweenMaterialsForType(3, 0.8125f, 0.0f, 0.025f, 0)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 0.0f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 333.33334f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 500.0f, 0.46875f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 666.6667f, 0.3125f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 833.3333f, 0.078125f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 166.66667f, 0.859375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 250.0f, 0.859375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 333.33334f, 0.859375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 416.66666f, 0.859375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 500.0f, 0.859375f, this.user)).push(this.playAutoEffect(545)).push(this.buildEffectTimeline(545, 0, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(545, 1, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(545, 2, 11, 8, 0.5f, 1.0f)).push(this.createAlphaAnimation(16, 1)).push(this.createMoveAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0.0f, 16)).push(this.createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 4)).end().beginParallel().push(this.tweenMaterialsForType(3, 0.0f, 0.9375f, 0.025f, 0)).end().beginParallel().push(this.createSetFlagTween(0, true)).push(this.createSetFlagTween(1, true)).push(this.createAlphaAnimation(16, 0)).push(this.createReturnAnimation(0.4f)).push(this.tweenMaterialsForType(2, 0.9375f, 0.0f, 0.025f, 0)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

/*
 * Builds a move animation of five working groups and an empty one. The first is a slide-in. The
 * second holds hit-recoil calls, a delayed callback and background 1. The third holds effect 389
 * with layers 6, 5, 2, 4, 3 and 1 at once; after 0.2 it adds layer 0, scale, a type-2 material
 * tween, a camera tween, flag 2 set true, flags 0 and 1 set false, color, alpha 1 and a move
 * tween. The fourth is a type-3 material tween. The fifth is the teardown.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StaggeredFlashAnimation
extends BattleAnimation {
    public StaggeredFlashAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // In the teardown, flags 0 and 1 are set true and flag 2 false, the opposite of the values
        // set after the 0.2 pause. The type-2 material tween there runs from 1.0 to 0, while the
        // earlier one rose from 0 to 0.8125. Color goes from arguments 0.75, 0.0, 0.75 to 0.25,
        // 0.75, 0.0. The id-1475 calls with fifth argument 0.78125 repeat every 166.67, from 500
        // to 1000.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(1, 0.4f)).end().beginParallel().push(this.createHitRecoilAnimation((short)1475, 1, 16, 333.33334f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1425, 2, 16, 333.33334f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1376, 2, 16, 1666.6666f, 0.0f, this.user)).push(this.createDelayedCallback(2, 1, 120, 0, 960.0f, 640.0f)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 500.0f, 0.78125f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 666.6667f, 0.78125f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 833.3333f, 0.78125f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 1000.0f, 0.78125f, this.user)).push(this.createBackgroundTween(1)).end().beginParallel().push(this.playAutoEffect(389)).push(this.buildEffectTimeline(389, 6, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(389, 5, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(389, 2, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(389, 4, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(389, 3, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(389, 1, 11, 8, 0.5f, 1.0f)).beginSequence().pushPause(0.2f).beginParallel().push(this.buildEffectTimeline(389, 0, 11, 8, 0.5f, 1.0f)).push(this.createScaleAnimation(16, 2, 0.0f, 0.064f, -0.19995117f, 0.19995117f, 2)).push(this.tweenMaterialsForType(2, 0.0f, 0.8125f, 0.05f, 0)).push(this.createCameraTween(2, 0, 4, 0.016f)).push(this.createSetFlagTween(2, true)).push(this.createSetFlagTween(0, false)).push(this.createSetFlagTween(1, false)).push(this.createColorAnimation(16, 0.75f, 0.0f, 0.75f, 0)).push(this.createAlphaAnimation(16, 1)).push(this.createMoveAnimation(16, 2, 0.016f, 0.016f, 0.30004883f, 0.0f, 16)).end().end().end().beginParallel().push(this.tweenMaterialsForType(3, 0.0f, 1.0f, 0.05f, 0)).end().beginParallel().push(this.tweenMaterialsForType(2, 1.0f, 0.0f, 0.05f, 0)).push(this.createSetFlagTween(0, true)).push(this.createSetFlagTween(1, true)).push(this.createSetFlagTween(2, false)).push(this.createReturnAnimation(0.4f)).push(this.createColorAnimation(16, 0.25f, 0.75f, 0.0f, 0)).push(this.createAlphaAnimation(16, 0)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

/*
 * Builds a sequence that first runs a type-4 material tween from 0 to 0.625. The main stage then
 * holds five hit-recoil calls, two delayed callbacks, a slide-in with 1, effect 584's layers 3, 2,
 * 0 and 1, alpha 1 and scale, plus a slide-in with 0 after a 0.6 pause. The closing stage returns,
 * applies alpha 0 and runs the material tween back from 0.625 to 0.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomInAnimation
extends BattleAnimation {
    public ZoomInAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Layer 1 of effect 584 is built with 9, 0.25 and 0.8000488 where the other layers use 8,
        // 0.5 and 1.0. The slide-ins and the return here use 0.25, whereas the other files in this
        // package that call them pass 0.4. The hit-recoil calls step through 0, 166.67 and 333.33,
        // and the id-1376 call sits at 1666.67 with fifth argument 0.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.tweenMaterialsForType(4, 0.0f, 0.625f, 0.025f, 0)).end().beginParallel().push(this.createHitRecoilAnimation((short)1421, 1, 16, 0.0f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 1, 16, 166.66667f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1504, 2, 16, 166.66667f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1480, 1, 16, 333.33334f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1376, 1, 16, 1666.6666f, 0.0f, this.user)).push(this.createDelayedCallback(1, 0, 0, 1000, 320.0f, 480.0f)).push(this.createDelayedCallback(1, 1, 120, 0, 1120.0f, 480.0f)).push(this.createSlideInAnimation(1, 0.25f)).push(this.playAutoEffect(584)).push(this.buildEffectTimeline(584, 3, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(584, 2, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(584, 0, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(584, 1, 11, 9, 0.25f, 0.8000488f)).push(this.createAlphaAnimation(16, 1)).push(this.createScaleAnimation(16, 2, 0.016f, 0.064f, -0.30004883f, 0.30004883f, 1)).beginSequence().pushPause(0.6f).beginParallel().push(this.createSlideInAnimation(0, 0.25f)).end().end().end().beginParallel().push(this.createReturnAnimation(0.25f)).push(this.createAlphaAnimation(16, 0)).push(this.tweenMaterialsForType(4, 0.625f, 0.0f, 0.025f, 0)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

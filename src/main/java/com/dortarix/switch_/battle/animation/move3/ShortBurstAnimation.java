/*
 * Builds a move animation in two working groups and an empty one. First, two hit-recoil calls,
 * effect 459's autoplay and layer 1 start together, and after a 0.2 pause layers 0, 2 and 3 play
 * with alpha 1 and a scale tween. Then alpha 0 is applied. Neither a slide-in nor a return is
 * called.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortBurstAnimation
extends BattleAnimation {
    public ShortBurstAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Layer 1 is pushed outside the nested sequence, so it starts 0.2 before layers 0, 2 and 3
        // of the same effect.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createHitRecoilAnimation((short)1422, 1, 16, 333.33334f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 333.33334f, 0.859375f, this.user)).push(this.playAutoEffect(459)).push(this.buildEffectTimeline(459, 1, 11, 8, 0.5f, 1.0f)).beginSequence().pushPause(0.2f).beginParallel().push(this.buildEffectTimeline(459, 0, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(459, 2, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(459, 3, 11, 8, 0.5f, 1.0f)).push(this.createAlphaAnimation(16, 1)).push(this.createScaleAnimation(16, 2, 0.016f, 0.032f, -0.30004883f, 0.30004883f, 1)).end().end().end().beginParallel().push(this.createAlphaAnimation(16, 0)).end().beginParallel().end();
        // Started only once the chain is complete; pushing after start is rejected by the tween
        // engine.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

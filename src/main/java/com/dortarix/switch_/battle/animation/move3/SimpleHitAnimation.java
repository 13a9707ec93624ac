/*
 * Builds a sequence that first waits 0.6. One parallel group then plays effect 188 with layer 0,
 * four hit-recoil calls, a slide-in delayed 0.4, and, after 0.52, layer 1 with alpha 1 and a scale
 * tween. The sequence ends with a return plus alpha 0 and an empty group.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SimpleHitAnimation
extends BattleAnimation {
    public SimpleHitAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Layer 0 is built with 9 and 11 as its third and fourth arguments, while layer 1 uses 11
        // and 8. The two id-1420 calls differ in the second argument, 2 then 1, and sit 83.33
        // apart in the fourth, at 500 and 583.33.
        this.mainTimeline = Timeline.createSequence().beginParallel().pushPause(0.6f).end().beginParallel().push(this.playAutoEffect(188)).push(this.buildEffectTimeline(188, 0, 9, 11, 0.5f, 1.0f)).push(this.createHitRecoilAnimation((short)1444, 1, 16, 0.0f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1437, 2, 16, 0.0f, 0.859375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 500.0f, 0.859375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 1, 16, 583.3333f, 0.859375f, this.user)).beginSequence().pushPause(0.4f).beginParallel().push(this.createSlideInAnimation(1, 0.4f)).end().end().beginSequence().pushPause(0.52f).beginParallel().push(this.buildEffectTimeline(188, 1, 11, 8, 0.5f, 1.0f)).push(this.createAlphaAnimation(16, 1)).push(this.createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.100097656f, 3)).end().end().end().beginParallel().push(this.createReturnAnimation(0.4f)).push(this.createAlphaAnimation(16, 0)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

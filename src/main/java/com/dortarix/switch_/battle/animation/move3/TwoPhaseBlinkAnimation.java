/*
 * Builds a sequence that opens with an empty group and then plays effect 186 in two rounds inside
 * one parallel stage. First, layer 1 with two hit-recoil calls at once; after 0.12, layers 0 and 2
 * with alpha 1 and scale; after 0.32, layer 1 again with two hit-recoil calls; after 0.52, layers
 * 0 and 2 with scale again. A closing stage applies alpha 0.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TwoPhaseBlinkAnimation
extends BattleAnimation {
    public TwoPhaseBlinkAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Layers 0 and 2 trail layer 1 by 0.12 in the first round and by 0.2 in the second. The
        // first round's hit-recoil ids are 1421 and 1424 with second arguments 1 and 2; the second
        // round uses 1420 and 1424 with 2 and 1. Alpha 1 is pushed only in the first round.
        this.mainTimeline = Timeline.createSequence().beginParallel().end().beginParallel().push(this.playAutoEffect(186)).push(this.buildEffectTimeline(186, 1, 11, 8, 0.5f, 1.0f)).push(this.createHitRecoilAnimation((short)1421, 1, 16, 0.0f, 0.8984375f, this.user)).push(this.createHitRecoilAnimation((short)1424, 2, 16, 0.0f, 0.8984375f, this.user)).beginSequence().pushPause(0.12f).beginParallel().push(this.createAlphaAnimation(16, 1)).push(this.buildEffectTimeline(186, 0, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(186, 2, 11, 8, 0.5f, 1.0f)).push(this.createScaleAnimation(16, 2, 0.0f, 0.096f, -0.19995117f, 0.19995117f, 1)).end().end().beginSequence().pushPause(0.32f).beginParallel().push(this.buildEffectTimeline(186, 1, 11, 8, 0.5f, 1.0f)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 0.0f, 0.8984375f, this.user)).push(this.createHitRecoilAnimation((short)1424, 1, 16, 0.0f, 0.8984375f, this.user)).end().end().beginSequence().pushPause(0.52f).beginParallel().push(this.buildEffectTimeline(186, 0, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(186, 2, 11, 8, 0.5f, 1.0f)).push(this.createScaleAnimation(16, 2, 0.0f, 0.096f, -0.19995117f, 0.19995117f, 1)).end().end().end().beginParallel().push(this.createAlphaAnimation(16, 0)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

/*
 * Builds a move animation whose first parallel group staggers three nested sequences by pauses of
 * 0.04, 0.08 and 0.12. These are the slide-in; then effect 189's autoplay, layer 0 and a
 * hit-recoil call; then layer 2. The second group plays layer 1 with two more hit-recoil calls,
 * alpha 1 and a scale tween. The third returns and applies alpha 0.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseFlashAnimation
extends BattleAnimation {
    public PulseFlashAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Each nested pause counts from the start of the first group, not from the previous nested
        // sequence. So layer 0 begins 0.08 in and layer 2 begins 0.12 in, 0.04 after it. The first
        // hit-recoil call has no pause and a zero fifth argument.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createHitRecoilAnimation((short)1421, 2, 14, 0.0f, 0.0f, this.user)).beginSequence().pushPause(0.04f).beginParallel().push(this.createSlideInAnimation(1, 0.4f)).end().end().beginSequence().pushPause(0.08f).beginParallel().push(this.playAutoEffect(189)).push(this.buildEffectTimeline(189, 0, 11, 8, 0.5f, 1.0f)).push(this.createHitRecoilAnimation((short)1421, 1, 16, 83.333336f, 0.8984375f, this.user)).end().end().beginSequence().pushPause(0.12f).beginParallel().push(this.buildEffectTimeline(189, 2, 11, 8, 0.5f, 1.0f)).end().end().end().beginParallel().push(this.createHitRecoilAnimation((short)1703, 2, 16, 0.0f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1475, 1, 16, 0.0f, 0.703125f, this.user)).push(this.buildEffectTimeline(189, 1, 11, 8, 0.5f, 1.0f)).push(this.createAlphaAnimation(16, 1)).push(this.createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1)).end().beginParallel().push(this.createReturnAnimation(0.4f)).push(this.createAlphaAnimation(16, 0)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

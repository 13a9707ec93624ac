/*
 * Builds a move sequence of a slide-in stage, a main stage, a closing stage with alpha 0 and a
 * return, and an empty group. In the main stage four hit-recoil calls and effect 405's layers 1 to
 * 4 start at once, while a nested sequence waits 1.0 before a scale tween, alpha 1 and layers 5
 * and 0.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpreadBurstAnimation
extends BattleAnimation {
    public SpreadBurstAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Because the main stage is parallel, it lasts at least 1.0 plus the longest tween in the
        // delayed group, and the return cannot begin before that. Hit-recoil id 1437 runs three
        // times, with fourth arguments 0, 83.33 and 833.33 and second arguments 1, 2 and 1.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(1, 0.4f)).end().beginParallel().push(this.createHitRecoilAnimation((short)1437, 1, 16, 0.0f, 0.390625f, this.user)).push(this.createHitRecoilAnimation((short)1437, 2, 16, 83.333336f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1437, 1, 16, 833.3333f, 0.859375f, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 1050.0f, 0.9375f, this.user)).push(this.playAutoEffect(405)).push(this.buildEffectTimeline(405, 1, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(405, 2, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(405, 3, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(405, 4, 11, 8, 0.5f, 1.0f)).beginSequence().pushPause(1.0f).beginParallel().push(this.createScaleAnimation(16, 2, 0.0f, 0.096f, 0.30004883f, -0.30004883f, 1)).push(this.createAlphaAnimation(16, 1)).push(this.buildEffectTimeline(405, 5, 11, 8, 0.5f, 1.0f)).push(this.buildEffectTimeline(405, 0, 11, 8, 0.5f, 1.0f)).end().end().end().beginParallel().push(this.createAlphaAnimation(16, 0)).push(this.createReturnAnimation(0.4f)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

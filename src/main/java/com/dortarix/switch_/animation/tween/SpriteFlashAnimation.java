/*
 * Builds a fixed tween timeline for one party member and starts it. The sequence is a 0.6 pause,
 * then two hit-recoil tweens with a color tween in parallel, then two move tweens one after the
 * other, and then another 0.6 pause. The started timeline is then handed to the battle scene as
 * its action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpriteFlashAnimation
extends BattleAnimation {
    public SpriteFlashAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence().beginParallel().pushPause(0.6f).end().beginParallel().push(this.createHitRecoilAnimation((short)1452, 1, 14, 0.0f, 0.9921875f, this.user)).push(this.createHitRecoilAnimation((short)1650, 1, 14, 500.0f, 0.78125f, this.user)).push(this.createColorAnimation(14, 0.25f, 0.0f, 1.0f, 0)).end().beginParallel().push(this.createMoveAnimation(14, 1, 0.0f, 0.016f, -8.0f, 0.0f, 0)).end().beginParallel().push(this.createMoveAnimation(14, 1, 0.0f, 0.256f, 8.0f, 0.0f, 0)).end().beginParallel().pushPause(0.6f).end().beginParallel().end();
        // Starting builds the timeline, and the tween engine then refuses any further push, so the
        // whole chain must be complete before this call.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

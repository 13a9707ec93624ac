/*
 * Plays a move animation with a two-stage body and a closing empty group. The first stage runs two
 * hit-recoil calls, a 0.4 pause, and alpha, scale and color tweens together, plus a nested
 * sequence that waits 0.12 and then plays effect 668 with layers 0 to 4. The second stage applies
 * alpha 0 and returns.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashBurstAnimation
extends BattleAnimation {
    public FlashBurstAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The pushPause(0.4f) inside the first parallel group delays nothing. It only keeps that
        // group at least 0.4 long, because a parallel group lasts as long as its longest child,
        // while effect 668 starts 0.12 into the group.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createHitRecoilAnimation((short)1434, 1, 14, 0.0f, 0.9921875f, this.user)).push(this.createHitRecoilAnimation((short)1630, 2, 14, 333.33334f, 0.9921875f, this.user)).pushPause(0.4f).push(this.createAlphaAnimation(14, 1)).push(this.createScaleAnimation(14, 2, 0.0f, 0.32f, -0.100097656f, 0.39990234f, 1)).push(this.createColorAnimation(14, 1.0f, 0.625f, 0.0f, Short.MAX_VALUE)).beginSequence().pushPause(0.12f).beginParallel().push(this.playAutoEffect(668)).push(this.buildEffectTimeline(668, 0, 9, 8, 0.625f, 1.0f)).push(this.buildEffectTimeline(668, 1, 9, 8, 0.625f, 1.0f)).push(this.buildEffectTimeline(668, 2, 9, 8, 0.625f, 1.0f)).push(this.buildEffectTimeline(668, 3, 9, 8, 0.625f, 1.0f)).push(this.buildEffectTimeline(668, 4, 9, 8, 0.625f, 1.0f)).end().end().end().beginParallel().push(this.createAlphaAnimation(14, 0)).push(this.createReturnAnimation(0.4f)).end().beginParallel().end();
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}

/*
 * Plays a battle animation whose first parallel block starts two recoil calls and effect 523 layer
 * 1 together. After 0.4 s the same block adds alpha, layers 0 and 2, a scale, a third recoil and a
 * move, and a final block sets alpha to 0. Unlike the neighbouring transitions it has no slide-in
 * or return step.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DelayedStrikeAnimation extends BattleAnimation {
  public DelayedStrikeAnimation(PartyPokemon unit) {
    super(unit);
  }

  @Override
  public BattleAnimation self() {
    // The 0.4 s pause sits inside a nested sequence, so it delays only the second group; the first
    // calls start at time zero.
    mainTimeline = Timeline.createSequence().beginParallel()
        .push(createHitRecoilAnimation((short) (1444 + 430), 1, 14, 0, 440f / 512f, user)).push(createHitRecoilAnimation((short) (1512 + 1), 2, 14, 0, 508f / 512f, user))
        .push(playAutoEffect(523)).push(buildEffectTimeline(523, 1, 9, 11, 0.5f, 1)).beginSequence().pushPause(0.4f).beginParallel()
        .push(createAlphaAnimation(16, 1)).push(buildEffectTimeline(523, 0, 11, 8, 0.5f, 1)).push(buildEffectTimeline(523, 2, 11, 8, 0.5f, 1))
        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.199951171875f, 0.199951171875f, 1)).push(createHitRecoilAnimation((short) (1512 + 20), 2, 16, 0f, 480f / 512f, user)).push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.199951171875f, 0, 6))
        .end().end().end().beginParallel().push(createAlphaAnimation(16, 0)).end().beginParallel().end();
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

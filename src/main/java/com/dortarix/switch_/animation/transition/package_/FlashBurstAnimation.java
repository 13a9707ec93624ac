/*
 * Plays a battle animation in three sequential stages. The opening parallel stage runs a slide-in,
 * four recoil calls and two delayed callbacks; the middle stage is built around effect 321; the
 * closing stage runs a return with alpha back to 0. self() starts the timeline on
 * getTweenManager(), hands it to battleScene and returns the base class result.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashBurstAnimation extends BattleAnimation {

  public FlashBurstAnimation(PartyPokemon unit) {
    super(unit);
  }

  @Override
  public BattleAnimation self() {
    // In the middle stage, three nested sequences are offset by pauses of 0.12, 0.24 and 0.64 s,
    // so the effect layers repeat in staggered waves. The 0.24 s wave also pushes five recoil
    // calls for 1475 whose fourth argument steps 0, 333.33, 500, 666.67 and 833.33, and the 0.64 s
    // wave carries alpha and scale.
    mainTimeline = Timeline.createSequence().beginParallel().push(createSlideInAnimation(1, 0.4f))
        .push(createHitRecoilAnimation((short) (705 + 712), 1, 16, 0f, 480f / 512f, user)).push(createHitRecoilAnimation((short) (704 + 712), 0, 16, 0f, 280f / 512f, user))
        .push(createHitRecoilAnimation((short) (600 + 776), 1, 16, 2333.3333f, 0.0f, user)).push(createHitRecoilAnimation((short) (600 + 776), 0, 16, 2333.3333f, 0.0f, user))
        .push(createDelayedCallback(0, 1, 70, 0, 1600f, 640f)).push(createDelayedCallback(1, 1, 120, 0, 1600f, 640f)).end()
        .beginParallel().push(playAutoEffect(321)).push(buildEffectTimeline(321, 1, 11, 8, 0.5f, 1))
        .beginSequence().pushPause(0.12f).beginParallel().push(buildEffectTimeline(321, 1, 11, 8, 0.5f, 1))
        .push(buildEffectTimeline(321, 2, 11, 8, 0.25f, 1)).push(buildEffectTimeline(321, 0, 11, 8, 0.25f, 1)).end().end()
        .beginSequence().pushPause(0.24f).beginParallel().push(buildEffectTimeline(321, 1, 11, 8, 0.5f, 1))
        .push(buildEffectTimeline(321, 2, 11, 8, 0.25f, 1)).push(buildEffectTimeline(321, 0, 11, 8, 0.25f, 1))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 0f, 360f / 512f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 333.33334f, 360f / 512f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 500f, 360f / 512f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 666.6667f, 360f / 512f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 833.3333f, 360f / 512f, user)).end().end()
        .beginSequence().pushPause(0.64f).beginParallel().push(createAlphaAnimation(16, 1))
        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.199951171875f, -0.199951171875f, 6))
        .end().end().end().beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();
    // Starting comes before registering the timeline with battleScene, as in the other transitions
    // here.
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

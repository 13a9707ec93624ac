/*
 * Builds and starts a brief battle animation on a Universal Tween Engine timeline. self() assigns
 * the inherited mainTimeline, starts it on the manager from getTweenManager(), gives it to
 * battleScene and returns the base result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class PulseEffect extends BattleAnimation {

  public PulseEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // A 0.6 pause group delays everything. The main group then starts hits and effect 427 index 0
    // at once, the slide-in with alpha after 0.4, and index 1 with the scale after 0.8. The return
    // and alpha 0 follow only when all of these finish.
    mainTimeline = Timeline.createSequence()
      .beginParallel().pushPause(0.6f).end()
      .beginParallel()
        .push(createHitRecoilAnimation((short) 1455, 1, 16, 0.0f, 0.78125f, user))
        .push(createHitRecoilAnimation((short) 1467, 2, 14, 0.0f, 0.703125f, user))
        .push(createHitRecoilAnimation((short) 1426, 1, 16, 833.3333f, 0.9375f, user))
        .push(playAutoEffect(427))
        .push(buildEffectTimeline(427, 0, 9, 11, 0.5f, 1.0f))
        .beginSequence().pushPause(0.4f)
          .beginParallel()
            .push(createSlideInAnimation(1, 0.4f))
            .push(createAlphaAnimation(16, 1))
          .end()
        .end()
        .beginSequence().pushPause(0.8f)
          .beginParallel()
            .push(buildEffectTimeline(427, 1, 11, 8, 0.5f, 1.0f))
            .push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.19995117f, -0.19995117f, 1))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(createReturnAnimation(0.4f))
        .push(createAlphaAnimation(16, 0))
      .end()
      .beginParallel()
      .end();

    // Adds the timeline to the manager, which drives its updates.
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result once the timeline is running.
    return super.self();
  }
}

/*
 * Builds and starts a three-stage battle animation on a Universal Tween Engine timeline. self()
 * assigns the inherited mainTimeline, starts it on the manager from getTweenManager(), gives it to
 * battleScene and returns the base result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class SpinRingEffect extends BattleAnimation {

  public SpinRingEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // After a slide-in group with argument 0.6, the second group starts its hits, the callback,
    // effect 611 indices 0 to 2 and alpha together, with move and color delayed by 0.8. The third
    // group reverses the color (0.8125f to 0.0f) and the alpha. Its 0.6 pause keeps that group at
    // least 0.6 long even if those calls are shorter.
    mainTimeline = Timeline.createSequence()
      .beginParallel().push(createSlideInAnimation(0, 0.6f)).end()
      .beginParallel()
        .push(createHitRecoilAnimation((short) 1475, 1, 16, 0.0f, 0.9375f, user))
        .push(createHitRecoilAnimation((short) 1425, 2, 14, 0.0f, 0.9375f, user))
        .push(createDelayedCallback(2, 1, 120, 0, 320.0f, 800.0f))
        .push(createHitRecoilAnimation((short) 1376, 2, 2, 666.6667f, 0.0f, user))
        .push(createHitRecoilAnimation((short) 1419, 3, 16, 750.0f, 0.390625f, user))
        .push(createHitRecoilAnimation((short) 1535, 1, 16, 750.0f, 0.9921875f, user))
        .push(playAutoEffect(611))
        .push(buildEffectTimeline(611, 0, 9, 8, 0.4f, 1.0f))
        .push(buildEffectTimeline(611, 1, 9, 8, 0.4f, 1.0f))
        .push(buildEffectTimeline(611, 2, 9, 8, 0.4f, 1.0f))
        .push(createAlphaAnimation(16, 1))
        .beginSequence().pushPause(0.8f)
          .beginParallel()
            .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, 0.0f, 4))
            .push(createColorAnimation(16, 0.75f, 0.0f, 0.8125f, 31))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(createColorAnimation(16, 0.75f, 0.8125f, 0.0f, 31))
        .push(createAlphaAnimation(16, 0))
        .pushPause(0.6f)
      .end()
      .beginParallel()
      .end();

    // Starting adds the timeline to the manager so it advances with that manager.
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result once the timeline is running.
    return super.self();
  }
}

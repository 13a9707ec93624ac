/*
 * Builds and starts a staged battle animation on a Universal Tween Engine timeline. self() assigns
 * the inherited mainTimeline, starts it on the manager from getTweenManager(), gives it to
 * battleScene and returns the base result. The sequence opens with a group that only pauses, so
 * every visible step is delayed by that pause.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class DrillDashEffect extends BattleAnimation {

  public DrillDashEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // The first group holds only a 0.6 pause, so nothing else starts until it ends. The second
    // group starts its nested sequences at pauses of 0.4, 0.8, 1.2, 1.6, 1.9 and 2.3 from its own
    // start. It lasts as long as its longest child, so the closing color, return and alpha group
    // waits for all of them. That closing color call runs 0.625f back to 0.0f, the reverse of the
    // call made at 1.2.
    mainTimeline = Timeline.createSequence()
      .beginParallel().pushPause(0.6f).end()
      .beginParallel()
        .push(createHitRecoilAnimation((short) 1806, 1, 14, 0.0f, 0.46875f, user))
        .push(playAutoEffect(675))
        .push(buildEffectTimeline(675, 1, 9, 11, 0.5f, 1.0f))
        .push(buildEffectTimeline(675, 0, 9, 11, 0.5f, 1.0f))
        .beginSequence().pushPause(0.4f)
          .beginParallel()
            .push(createSlideInAnimation(1, 0.25f))
          .end()
        .end()
        .beginSequence().pushPause(0.8f)
          .beginParallel()
            .push(createHitRecoilAnimation((short) 1426, 2, 16, 0.0f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short) 1426, 2, 16, 333.33334f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short) 1426, 2, 16, 666.6667f, 0.9921875f, user))
            .push(buildEffectTimeline(675, 3, 11, 8, 0.25f, 1.0f))
          .end()
        .end()
        .beginSequence().pushPause(1.2f)
          .beginParallel()
            .push(createColorAnimation(16, 0.75f, 0.0f, 0.625f, 31))
            .push(buildEffectTimeline(675, 2, 11, 8, 0.25f, 1.0f))
          .end()
        .end()
        .beginSequence().pushPause(1.6f)
          .beginParallel()
            .push(createAlphaAnimation(16, 1))
            .push(buildEffectTimeline(675, 4, 11, 8, 0.25f, 1.0f))
          .end()
        .end()
        .beginSequence().pushPause(1.9f)
          .beginParallel()
            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.100097656f, 6))
          .end()
        .end()
        .beginSequence().pushPause(2.3f)
          .beginParallel()
            .push(buildEffectTimeline(675, 5, 11, 8, 0.5f, 1.0f))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(createColorAnimation(16, 1.25f, 0.625f, 0.0f, 31))
        .push(createReturnAnimation(0.4f))
        .push(createAlphaAnimation(16, 0))
      .end()
      .beginParallel()
      .end();

    // Starting adds the timeline to the manager returned here; it then advances with that
    // manager's updates.
    mainTimeline.start(getTweenManager());
    // Registers the started timeline with the scene.
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result after the timeline is running.
    return super.self();
  }
}

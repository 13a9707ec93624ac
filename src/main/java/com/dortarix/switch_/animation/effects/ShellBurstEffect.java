/*
 * Builds and starts a short battle animation as a Universal Tween Engine timeline. self() sets the
 * inherited mainTimeline, starts it on the manager from getTweenManager(), passes it to
 * battleScene and returns the base result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class ShellBurstEffect extends BattleAnimation {

  public ShellBurstEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // After the slide-in group, effect 247 index 0 begins with the main group. The alpha, scale
    // and hit block follows after 0.12, and index 1 after 0.18. The return and alpha 0 group
    // starts only when all three are done.
    mainTimeline = Timeline.createSequence()
      .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
      .beginParallel()
        .push(playAutoEffect(247))
        .push(buildEffectTimeline(247, 0, 11, 8, 0.25f, 1.0f))
        .beginSequence().pushPause(0.12f)
          .beginParallel()
            .push(createAlphaAnimation(16, 1))
            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
            .push(createHitRecoilAnimation((short) 1426, 1, 16, 0.0f, 0.9375f, user))
            .push(createHitRecoilAnimation((short) 1425, 2, 16, 0.0f, 0.703125f, user))
            .push(createHitRecoilAnimation((short) 1376, 2, 16, 1000.0f, 0.0f, user))
          .end()
        .end()
        .beginSequence().pushPause(0.18f)
          .beginParallel()
            .push(buildEffectTimeline(247, 1, 11, 8, 0.25f, 1.0f))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(createReturnAnimation(0.4f))
        .push(createAlphaAnimation(16, 0))
      .end()
      .beginParallel()
      .end();

    // Adds the timeline to the manager so its updates drive it.
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result after starting and registering the timeline.
    return super.self();
  }
}

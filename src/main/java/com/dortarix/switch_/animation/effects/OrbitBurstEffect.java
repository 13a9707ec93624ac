/*
 * Builds and starts a multi-stage battle animation as a Universal Tween Engine timeline. self()
 * assigns the inherited mainTimeline, starts it on the manager from getTweenManager(), hands it to
 * battleScene and returns the base result. Each of the five parallel groups waits for the previous
 * one to finish entirely.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class OrbitBurstEffect extends BattleAnimation {

  public OrbitBurstEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // In the second group, nested sequences pause 0.2, 1.4, 1.6 and 2.6 before their blocks, so
    // the block at 2.6 with its two effect 719 calls sets when the group can end. Materials of
    // type 2 and color are raised (0.0f to 0.5f) at the start of that group and lowered (0.5f to
    // 0.0f) in the third. The third group also repeats the scale call with a last argument of 1
    // instead of 23. Alpha goes back to 0 only in the fourth group, alongside the return.
    mainTimeline = Timeline.createSequence()
      .beginParallel()
        .push(createHitRecoilAnimation((short) 1818, 0, 16, 0.0f, 0.9921875f, user))
        .push(createDelayedCallback(0, 0, -1000, 1000, 0.0f, 800.0f))
        .push(createHitRecoilAnimation((short) 1376, 0, 16, 833.3333f, 0.0f, user))
        .push(createSlideInAnimation(1, 0.4f))
      .end()
      .beginParallel()
        .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.075f, 31))
        .push(createColorAnimation(16, 1.25f, 0.0f, 0.5f, 31))
        .push(createAlphaAnimation(16, 1))
        .push(playAutoEffect(719))
        .push(buildEffectTimeline(719, 0, 11, 8, 0.25f, 1.0f))
        .push(buildEffectTimeline(719, 2, 11, 8, 0.5f, 1.0f))
        .beginSequence().pushPause(0.2f)
          .beginParallel()
            .push(createHitRecoilAnimation((short) 1561, 1, 16, 0.0f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short) 1907, 2, 16, 0.0f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short) 1907, 1, 16, 1333.3334f, 0.9921875f, user))
            .push(buildEffectTimeline(719, 1, 11, 8, 0.0f, 1.0f))
          .end()
        .end()
        .beginSequence().pushPause(1.4f)
          .beginParallel()
            .push(createScaleAnimation(16, 2, 0.0f, 0.064f, 0.100097656f, -0.100097656f, 23))
            .push(buildEffectTimeline(719, 2, 11, 8, 0.5f, 1.0f))
          .end()
        .end()        .beginSequence().pushPause(1.6f)
          .beginParallel().push(buildEffectTimeline(719, 0, 11, 8, 0.0f, 1.0f)).end()
        .end()        .beginSequence().pushPause(2.6f)
          .beginParallel()
            .push(buildEffectTimeline(719, 3, 11, 8, 0.5f, 1.0f))
            .push(buildEffectTimeline(719, 1, 11, 8, 0.25f, 1.0f))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.075f, 31))
        .push(createColorAnimation(16, 0.75f, 0.5f, 0.0f, 31))
        .push(createScaleAnimation(16, 2, 0.0f, 0.032f, 0.100097656f, -0.100097656f, 1))
      .end()
      .beginParallel()
        .push(createAlphaAnimation(16, 0))
        .push(createReturnAnimation(0.4f))
      .end()
      .beginParallel()
      .end();

    // Starting adds the timeline to the manager so it advances as that manager updates.
    mainTimeline.start(getTweenManager());
    // Hands the running timeline to the scene as its action timeline.
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result after the timeline is running.
    return super.self();
  }
}

/*
 * Builds and starts a long battle animation on a Universal Tween Engine timeline, with indexed
 * flags, a background call, a camera call and a rapid run of hit recoils. self() assigns the
 * inherited mainTimeline, starts it on the manager from getTweenManager(), hands it to battleScene
 * and returns the base result. Five parallel groups run in order, the last one empty.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class StarfallEffect extends BattleAnimation {

  public StarfallEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // The first group sets flag 2 to true and raises type 4 materials. The second sets flags 0 and
    // 1 to false and lowers type 3 from 0.8125f. It also runs nine hit recoil calls with the same
    // first argument, whose fourth argument climbs by about 166.67 from 666.67 to 2000. Color
    // alternates through nested sequences: up (0.0f to 0.625f) at 0.64, down at 0.96 and up at
    // 1.28. The fourth group brings it down again with alpha 0, the return and flags 0 and 1 set
    // back to true. The third group holds only the type 3 rise to 0.9375f.
    mainTimeline = Timeline.createSequence()
      .beginParallel()
        .push(createHitRecoilAnimation((short) 1976, 1, 16, 0.0f, 0.9921875f, user))
        .push(createBackgroundTween(38))
        .push(createSetFlagTween(2, true))
        .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.05f, 0))
      .end()
      .beginParallel()
        .push(createSlideInAnimation(1, 0.4f))
        .push(createSetFlagTween(0, false))
        .push(createSetFlagTween(1, false))
        .push(tweenMaterialsForType(3, 0.8125f, 0.0f, 0.05f, 0))
        .push(createCameraTween(4, 0, 24, 2.88f))
        .push(createHitRecoilAnimation((short) 1425, 1, 16, 333.33334f, 0.78125f, user))
        .push(createHitRecoilAnimation((short) 1376, 1, 16, 2666.6667f, 0.0f, user))
        .push(createDelayedCallback(1, 0, -1000, 3000, 0.0f, 2240.0f))
        .push(createDelayedCallback(1, 1, 100, 0, 1920.0f, 640.0f))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 666.6667f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 833.3333f, 0.9765625f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 1000.0f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 1166.6666f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 1333.3334f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 1500.0f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 1666.6666f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 1833.3334f, 0.46875f, user))
        .push(createHitRecoilAnimation((short) 1475, 2, 16, 2000.0f, 0.3125f, user))
        .push(playAutoEffect(639))
        .push(createAlphaAnimation(16, 1))
        .push(createScaleAnimation(16, 2, 0.032f, 0.064f, -0.30004883f, 0.30004883f, 6))
        .beginSequence().pushPause(0.64f)
          .beginParallel()
            .push(createColorAnimation(16, 0.5f, 0.0f, 0.625f, 31))
          .end()
        .end()
        .beginSequence().pushPause(0.96f)
          .beginParallel()
            .push(createColorAnimation(16, 0.5f, 0.625f, 0.0f, 31))
          .end()
        .end()
        .beginSequence().pushPause(1.28f)
          .beginParallel()
            .push(createColorAnimation(16, 0.5f, 0.0f, 0.625f, 31))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(tweenMaterialsForType(3, 0.0f, 0.9375f, 0.05f, 0))
      .end()
      .beginParallel()
        .push(createSetFlagTween(0, true))
        .push(createSetFlagTween(1, true))
        .push(tweenMaterialsForType(2, 0.9375f, 0.0f, 0.05f, 0))
        .push(createColorAnimation(16, 0.5f, 0.625f, 0.0f, 31))
        .push(createAlphaAnimation(16, 0))
        .push(createReturnAnimation(0.4f))
        .push(createHitRecoilAnimation((short) 1376, 1, 16, 0.0f, 0.0f, user))
      .end()
      .beginParallel()
      .end();

    // Starting adds the timeline to the manager, which advances it on each update.
    mainTimeline.start(getTweenManager());
    // Hands the running timeline to the scene as its action timeline.
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result once the timeline is running.
    return super.self();
  }
}

/*
 * Builds and starts a battle animation on a Universal Tween Engine timeline that also switches
 * three indexed flags and drives background and camera calls. self() assigns the inherited
 * mainTimeline, starts it on the manager from getTweenManager(), passes it to battleScene and
 * returns the base result. The four parallel groups run strictly one after another.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class SpiralStrikeEffect extends BattleAnimation {

  public SpiralStrikeEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // The first group starts effect 291 index 6 at once, then after a 0.6 pause adds index 7, a
    // second slide-in and type 2 materials raised to 0.8125f. The second group sets flags 1 and 0
    // to false and flag 2 to true beside the background and camera calls. After a 0.32 pause the
    // third group passes the opposite booleans for the same three indices, so those flag values
    // hold from the second group until 0.32 into the third. Type 3 materials go 0.0f to 1.0f when
    // the third group starts, while type 2 goes 1.0f to 0.0f after the pause.
    mainTimeline = Timeline.createSequence()
      .beginParallel()
        .push(playAutoEffect(291))
        .push(createSlideInAnimation(0, 0.4f))
        .push(createHitRecoilAnimation((short) 1426, 1, 14, 0.0f, 0.9375f, user))
        .push(createHitRecoilAnimation((short) 1497, 0, 14, 0.0f, 0.546875f, user))
        .push(createHitRecoilAnimation((short) 1376, 0, 14, 833.3333f, 0.0f, user))
        .push(createDelayedCallback(0, 0, -1000, 2000, 0.0f, 720.0f))
        .push(buildEffectTimeline(291, 6, 9, 8, 0.5f, 1.0f))
        .beginSequence().pushPause(0.6f)
          .beginParallel()
            .push(createSlideInAnimation(1, 0.8f))
            .push(buildEffectTimeline(291, 7, 9, 11, 0.5f, 1.0f))
            .push(tweenMaterialsForType(2, 0.0f, 0.8125f, 0.05f, 31))
            .push(createHitRecoilAnimation((short) 1425, 1, 14, 0.0f, 0.9921875f, user))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(createHitRecoilAnimation((short) 1475, 1, 16, 0.0f, 0.9375f, user))
        .push(createHitRecoilAnimation((short) 1475, 0, 16, 166.66667f, 0.9375f, user))
        .push(createHitRecoilAnimation((short) 1475, 1, 16, 333.33334f, 0.9375f, user))
        .push(buildEffectTimeline(291, 0, 11, 8, 0.75f, 1.0f))
        .push(buildEffectTimeline(291, 1, 11, 8, 0.75f, 1.0f))
        .push(buildEffectTimeline(291, 2, 11, 8, 0.75f, 1.0f))
        .push(buildEffectTimeline(291, 3, 11, 8, 0.75f, 1.0f))
        .push(buildEffectTimeline(291, 4, 11, 8, 0.75f, 1.0f))
        .push(buildEffectTimeline(291, 5, 11, 8, 0.75f, 1.0f))
        .push(createColorAnimation(16, 0.75f, 0.0f, 0.625f, 31))
        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.30004883f, 6))
        .push(createBackgroundTween(15))
        .push(createSetFlagTween(1, false))
        .push(createSetFlagTween(0, false))
        .push(createSetFlagTween(2, true))
        .push(createCameraTween(2, 0, 8, 0.032f))
      .end()
      .beginParallel()
        .push(createColorAnimation(16, 0.75f, 0.625f, 0.0f, 31))
        .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.025f, 0))
        .beginSequence().pushPause(0.32f)
          .beginParallel()
            .push(tweenMaterialsForType(2, 1.0f, 0.0f, 0.025f, 0))
            .push(createAlphaAnimation(16, 0))
            .push(createSetFlagTween(1, true))
            .push(createSetFlagTween(0, true))
            .push(createSetFlagTween(2, false))
            .push(createReturnAnimation(0.4f))
            .push(createAlphaAnimation(14, 0))
          .end()
        .end()
      .end()
      .beginParallel()
      .end();

    // Adds the timeline to the manager so its updates drive it.
    mainTimeline.start(getTweenManager());
    // Registers the running timeline with the scene.
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result after the timeline is started.
    return super.self();
  }
}

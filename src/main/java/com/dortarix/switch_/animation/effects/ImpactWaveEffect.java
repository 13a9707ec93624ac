/*
 * Builds and starts a short battle animation on a Universal Tween Engine timeline. self() sets the
 * inherited mainTimeline, starts it on the manager from getTweenManager() and passes it to
 * battleScene before returning the base result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class ImpactWaveEffect extends BattleAnimation {

  public ImpactWaveEffect(PartyPokemon user) {
    super(user);
  }

  @Override
  public BattleAnimation self() {
    // Five groups run in order. The first is the slide-in with materials raised 0.0f to 0.75f. The
    // second holds the hits, effect 167 and the alpha and move calls. The third is the return
    // alone. The fourth brings alpha, color and materials back to their start values, and the
    // fifth is empty. The three hit recoil calls differ in their fourth argument by about 166.67
    // each (0, 166.67, 333.33).
    mainTimeline = Timeline.createSequence()
      .beginParallel().push(createSlideInAnimation(1, 0.4f)).push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.075f, 31)).end()
      .beginParallel()
        .push(createColorAnimation(16, 0.25f, 0.0f, 0.625f, 31))
        .push(createHitRecoilAnimation((short) 1421, 2, 16, 0.0f, 0.9375f, user))
        .push(createHitRecoilAnimation((short) 1420, 1, 16, 166.66667f, 0.9375f, user))
        .push(createHitRecoilAnimation((short) 1426, 2, 16, 333.33334f, 0.9375f, user))
        .push(playAutoEffect(167))
        .push(buildEffectTimeline(167, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(167, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(167, 2, 11, 8, 0.5f, 1.0f))
        .push(createAlphaAnimation(16, 1))
        .push(createMoveAnimation(16, 2, 0.0f, 0.032f, 0.5f, 0.0f, 12))
      .end()
      .beginParallel()
        .push(createReturnAnimation(0.4f))
      .end()
      .beginParallel()
        .push(createAlphaAnimation(16, 0))
        .push(createColorAnimation(16, 0.25f, 0.625f, 0.0f, 31))
        .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.075f, 31))
      .end()
      .beginParallel()
      .end();

    // Adds the timeline to the manager so it advances with that manager's updates.
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    // Returns the base result once the timeline is started and registered.
    return super.self();
  }
}

/*
 * Builds and starts one battle animation as a Universal Tween Engine timeline. The constructor
 * only hands the acting party member to BattleAnimation, and all the work happens in self(). That
 * method assigns the inherited mainTimeline, starts it on the manager from getTweenManager(),
 * passes it to battleScene as the action timeline and then returns the base result. The timeline
 * is a sequence of six parallel groups, so each group begins only after every child of the group
 * before it has finished.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation effect definition.
 */
public class ChargedBlastEffect extends BattleAnimation {

  /**
   * Passes the user on to BattleAnimation; self() later hands the inherited user field to every
   * createHitRecoilAnimation call.
   */
  public ChargedBlastEffect(PartyPokemon user) {
    super(user);
  }

  /**
   * Builds a fresh timeline on every call, so a second call creates and starts another timeline
   * that replaces the first in mainTimeline and is passed to battleScene again.
   */
  @Override
  public BattleAnimation self() {
    // Group two runs three waves of buildEffectTimeline calls for effect 474: one at the group's
    // start, one after a 0.4 pause and one after 0.8. Each wave uses indices three apart (6, 0, 3,
    // then 7, 1, 4, then 8, 2, 5), so each index from 0 to 8 appears once. Group four staggers its
    // children with leading pauses of 0.2, 0.24 and 0.44. Materials go 0.0f to 0.75f in group one
    // and back in group five. Color goes 0.0f to 0.625f in group four and back in group five,
    // before the empty last group.
    mainTimeline = Timeline.createSequence()
      .beginParallel()
        .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.1f, 20))
        .push(createHitRecoilAnimation((short) 1478, 1, 14, 0.0f, 0.546875f, user))
        .push(createHitRecoilAnimation((short) 1407, 0, 14, 0.0f, 0.625f, user))
        .push(createDelayedCallback(0, 0, -2000, 2000, 0.0f, 3200.0f))
        .push(createHitRecoilAnimation((short) 1376, 0, 16, 3333.3333f, 0.0f, user))
        .push(createSlideInAnimation(0, 0.4f))
      .end()
      .beginParallel()
        .push(playAutoEffect(474))
        .push(buildEffectTimeline(474, 6, 9, 8, 0.25f, 1.0f))
        .push(buildEffectTimeline(474, 0, 9, 8, 0.25f, 1.0f))
        .push(buildEffectTimeline(474, 3, 9, 8, 0.25f, 1.0f))
        .push(createHitRecoilAnimation((short) 1428, 1, 14, 0.0f, 0.78125f, user))
        .push(createHitRecoilAnimation((short) 1428, 1, 14, 416.66666f, 0.78125f, user))
        .push(createHitRecoilAnimation((short) 1428, 1, 14, 833.3333f, 0.78125f, user))
        .push(createHitRecoilAnimation((short) 1706, 2, 16, 1166.6666f, 0.3125f, user))
        .beginSequence().pushPause(0.4f)
          .beginParallel()
            .push(buildEffectTimeline(474, 7, 9, 8, 0.25f, 1.0f))
            .push(buildEffectTimeline(474, 1, 9, 8, 0.25f, 1.0f))
            .push(buildEffectTimeline(474, 4, 9, 8, 0.25f, 1.0f))
          .end()
        .end()
        .beginSequence().pushPause(0.8f)
          .beginParallel()
            .push(buildEffectTimeline(474, 8, 9, 8, 0.25f, 1.0f))
            .push(buildEffectTimeline(474, 2, 9, 8, 0.25f, 1.0f))
            .push(buildEffectTimeline(474, 5, 9, 8, 0.25f, 1.0f))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(createSlideInAnimation(1, 0.25f))
        .push(createHitRecoilAnimation((short) 1706, 1, 16, 0.0f, 0.3125f, user))
        .push(createHitRecoilAnimation((short) 1885, 1, 16, 333.33334f, 0.78125f, user))
        .push(createHitRecoilAnimation((short) 1800, 2, 16, 416.66666f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1800, 2, 16, 500.0f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short) 1407, 2, 16, 833.3333f, 0.703125f, user))
        .push(createDelayedCallback(1, 0, 0, -1000, 1920.0f, 640.0f))
        .push(createDelayedCallback(2, 1, 90, 0, 1920.0f, 640.0f))
        .push(createAlphaAnimation(16, 1))
      .end()
      .beginParallel()
        .push(buildEffectTimeline(474, 0, 11, 8, 0.25f, 1.0f))
        .push(buildEffectTimeline(474, 6, 11, 8, 0.25f, 1.0f))
        .beginSequence().pushPause(0.2f)
          .beginParallel()
            .push(buildEffectTimeline(474, 9, 11, 8, 0.5f, 0.60009766f))
          .end()
        .end()
        .beginSequence().pushPause(0.24f)
          .beginParallel()
            .push(createColorAnimation(16, 0.75f, 0.0f, 0.625f, 31))
            .push(buildEffectTimeline(474, 10, 11, 8, 0.2000122f, 0.60009766f))
            .push(buildEffectTimeline(474, 11, 11, 8, 0.2000122f, 0.60009766f))
          .end()
        .end()
        .beginSequence().pushPause(0.44f)
          .beginParallel()
            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 6))
          .end()
        .end()
      .end()
      .beginParallel()
        .push(createColorAnimation(16, 0.75f, 0.625f, 0.0f, 20))
        .push(createAlphaAnimation(16, 0))
        .push(createReturnAnimation(0.4f))
        .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.1f, 30))
      .end()
      .beginParallel()
      .end();

    // Starting adds the timeline to that manager, so it advances only as the manager is updated.
    mainTimeline.start(getTweenManager());
    // Hands the already started timeline to the scene.
    battleScene.setActionTimeline(mainTimeline);
    // Defers to the base implementation once the timeline is built and running.
    return super.self();
  }
}

/*
 * Plays a three-stage battle animation built as one tween sequence: a 0.4 s slide-in, then a
 * parallel block of effect 255 layers, alpha, three recoil calls and two delayed scale groups,
 * then a return with alpha back to 0. self() starts the timeline, registers it with battleScene
 * and returns the base class result.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ChargeUpAnimation extends BattleAnimation {

  public ChargeUpAnimation(PartyPokemon unit) {
    super(unit);
  }

  @Override
  public BattleAnimation self() {
    // In the middle parallel block the two nested sequences only delay their scale groups, by 0.8
    // s and by 1 s. The block therefore lasts at least as long as the later group.
    mainTimeline = Timeline.createSequence().beginParallel()
        .push(createSlideInAnimation(1, 0.4f)).end()
        .beginParallel().push(playAutoEffect(255)).push(buildEffectTimeline(255, 0, 11, 8, 0.5f, 1))
        .push(buildEffectTimeline(255, 1, 11, 8, 0.5f, 1)).push(buildEffectTimeline(255, 2, 11, 8, 0.5f, 1)).push(createAlphaAnimation(16, 1))
        .push(createHitRecoilAnimation((short) (714 + 702), 1, 16, 0, 500f / 512f, user)).push(createHitRecoilAnimation((short) (600 + 776), 1, 16, 583.3333f, 0, user)).push(createHitRecoilAnimation((short) (708 + 752), 2, 16, 583.3333f, 480f / 512f, user))
        .beginSequence().pushPause(0.8f).beginParallel()
        .push(createScaleAnimation(16, 2, 0.016f, 0.048f, 0.300048828125f, -0.300048828125f, 1)).end().end()
        .beginSequence().pushPause(1f).beginParallel()
        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.0500488281f, -0.0500488281f, 4)).end().end().end()
        .beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();
    // The timeline is started on getTweenManager() first, and only then passed to battleScene as
    // the action timeline.
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

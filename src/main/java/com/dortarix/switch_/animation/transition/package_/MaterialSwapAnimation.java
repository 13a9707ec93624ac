/*
 * Plays a battle animation as a sequence of parallel stages. These are a 0.6 s pause, a move with
 * a background tween and flag 2 set true, a type 4 material tween with the slide-in, a large burst
 * of effect 632 layers 0 to 4 with camera, color and scale, and two further material stages ending
 * in the return. Flags 0 and 1 are cleared before the burst and set true again only in the last
 * stage, so they stay false for the middle of the timeline.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class MaterialSwapAnimation extends BattleAnimation {

  public MaterialSwapAnimation(PartyPokemon unit) {
    super(unit);
  }

  @Override
  public BattleAnimation self() {
    // The material calls pass 0 and 832/1024 (0.8125) as their second and third arguments. Type 4
    // gets 0 then 0.8125, type 3 gets 0.8125 then 0 and later 0 then 0.8125, and type 2 gets
    // 0.8125 then 0. The value 1 / 31.25f equals 0.032.
    mainTimeline = Timeline.createSequence().beginParallel().pushPause(0.6f).end().beginParallel()
        .push(createMoveAnimation(14, 2, 1 / 31.25f, 1 / 31.25f, 1f, 0, 1))
        .push(createHitRecoilAnimation((short) (704 + 717), 1, 14, 0, 480f / 512f, user)).push(createBackgroundTween(35))
        .push(createSetFlagTween(2, true)).end().beginParallel().push(tweenMaterialsForType(4, 0f, 832f / 1024f, 0.05f, 0))
        .push(createSlideInAnimation(1, 0.4f)).end()
        .beginParallel().push(createSetFlagTween(0, false)).push(createSetFlagTween(1, false)).push(tweenMaterialsForType(3, 832f / 1024f, 0f, 0.05f, 0)).push(createCameraTween(2, 8, 0, 1 / 31.25f))
        .push(createHitRecoilAnimation((short) 1448, 1, 16, 0f, 480f / 512f, user)).push(createHitRecoilAnimation((short) 1475, 2, 16, 0f, 480f / 512f, user)).push(playAutoEffect(632))
        .push(buildEffectTimeline(632, 0, 11, 8, 0.5f, 1)).push(buildEffectTimeline(632, 1, 11, 8, 0.5f, 1)).push(buildEffectTimeline(632, 2, 11, 8, 0.5f, 1))
        .push(buildEffectTimeline(632, 3, 11, 8, 0.5f, 1)).push(buildEffectTimeline(632, 4, 11, 8, 0.5f, 1)).push(createAlphaAnimation(16, 1)).push(createColorAnimation(16, 0.75f, 0f, 0.75f, 30))
        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.199951171875f, -0.199951171875f, 4)).end().beginParallel().push(tweenMaterialsForType(3, 0f, 832f / 1024f, 0.05f, 0)).end()
        .beginParallel().push(tweenMaterialsForType(2, 832f / 1024f, 0f, 0.05f, 0)).push(createSetFlagTween(1, true)).push(createSetFlagTween(0, true)).push(createColorAnimation(16, 0.75f, 0.75f, 0f, 30))
        .push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

/*
 * Plays a move animation on the attacker with no slide-in or return: a 0.6 pause, a long middle
 * group of alpha, recoil, callback, effect, material and colour tweens, then a fade-out of 14 and
 * 16. self() builds that sequence, starts it on the tween manager and registers it with the battle
 * scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RestPulseAnimation extends BattleAnimation {
   public RestPulseAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The two nested sequences in the middle group start their blocks 0.4 and 1.6 after the
      // group begins. The first runs createAlphaAnimation(16, 1) with a move tween. The second
      // reverses both 12684 colour tweens and the type-4 material tween that began at the group's
      // start, by swapping their start and end values. In the closing group, pushPause(0.6F) keeps
      // the group open for at least 0.6, even if both alpha tweens finish sooner.
      this.mainTimeline = Timeline.createSequence().beginParallel().pushPause(0.6F).end().beginParallel().push(this.createAlphaAnimation(14, 1)).push(this.createHitRecoilAnimation((short)1763, 1, 14, 500.0F / 3.0F, 0.9375F, this.user)).push(this.createDelayedCallback(1, 0, 0, 1500, 320.0F, 1600.0F)).push(this.createDelayedCallback(1, 1, 127, 0, 1280.0F, 480.0F)).push(this.createHitRecoilAnimation((short)1376, 1, 14, 17000.0F / 6.0F, 0.0F, this.user)).push(this.createHitRecoilAnimation((short)1517, 2, 14, 500.0F / 6.0F, 0.78125F, this.user)).push(this.createDelayedCallback(2, 1, 127, 0, 560.0F, 640.0F)).push(this.playAutoEffect(488)).push(this.buildEffectTimeline(488, 0, 0, 8, 1.0F, 1.0F)).push(this.buildEffectTimeline(488, 2, 0, 8, 0.0F, 1.0F)).push(this.buildEffectTimeline(488, 1, 0, 8, 1.0F, 1.0F)).push(this.buildEffectTimeline(488, 3, 0, 8, 0.0F, 1.0F)).push(this.tweenMaterialsForType(4, 0.0F, 0.75F, 0.05F, 0)).push(this.createColorAnimation(16, 0.5F, 0.0F, 0.75F, 12684)).push(this.createColorAnimation(14, 0.5F, 0.0F, 0.75F, 12684)).beginSequence().pushPause(0.4F).beginParallel().push(this.createAlphaAnimation(16, 1)).push(this.createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 13)).end().end().beginSequence().pushPause(1.6F).beginParallel().push(this.createColorAnimation(16, 0.5F, 0.75F, 0.0F, 12684)).push(this.createColorAnimation(14, 0.5F, 0.75F, 0.0F, 12684)).push(this.tweenMaterialsForType(4, 0.75F, 0.0F, 0.05F, 0)).end().end().end().beginParallel().push(this.createAlphaAnimation(14, 0)).push(this.createAlphaAnimation(16, 0)).pushPause(0.6F).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      // The base result is returned only after the timeline has been started and handed to the
      // scene.
      return super.self();
   }
}

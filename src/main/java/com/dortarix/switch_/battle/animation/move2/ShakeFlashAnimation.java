/*
 * Plays a three-stage move animation for the attacker. The attacker slides in, then a burst runs
 * recoil tweens, a callback and five effect timelines of 580. A second slide adds a move on 16
 * with one more recoil and callback. A fade and return close it. self() builds the sequence,
 * starts it and registers it with the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShakeFlashAnimation extends BattleAnimation {
   public ShakeFlashAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // Each slide-in and the return use 0.25 in this move, so changing one alters only that
      // stage. createAlphaAnimation(16, 1) sits in the second group, so it has finished before the
      // third group's move tween on 16 starts, and createAlphaAnimation(16, 0) in the closing
      // group reverses it.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(0, 0.25F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1572, 1, 14, 0.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1572, 1, 14, 5000.0F / 6.0F, 0.546875F, this.user)).push(this.createHitRecoilAnimation((short)1450, 2, 14, 0.0F, 0.625F, this.user)).push(this.createDelayedCallback(2, 0, 0, 1000, 0.0F, 1440.0F)).push(this.createHitRecoilAnimation((short)1376, 2, 14, 7500.0F / 6.0F, 0.0F, this.user)).push(this.playAutoEffect(580)).push(this.buildEffectTimeline(580, 0, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(580, 1, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(580, 2, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(580, 3, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(580, 4, 9, 8, 0.5F, 1.0F)).push(this.createAlphaAnimation(16, 1)).end().beginParallel().push(this.createSlideInAnimation(1, 0.25F)).push(this.createMoveAnimation(16, 2, 0.016F, 0.032F, 0.19995117F, 0.0F, 6)).push(this.createHitRecoilAnimation((short)1728, 1, 16, 0.0F, 0.9375F, this.user)).push(this.createDelayedCallback(1, 1, 120, 0, 320.0F, 480.0F)).end().beginParallel().push(this.createAlphaAnimation(16, 0)).push(this.createReturnAnimation(0.25F)).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      // The timeline is already running and registered before the base class result is returned.
      return super.self();
   }
}

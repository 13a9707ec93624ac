/*
 * Builds one fixed tween timeline for a move, played around the attacker given to the constructor.
 * self() chains parallel groups in one sequence: a slide-in, a long burst of recoil tweens with a
 * delayed callback and four effect timelines of 629, then a fade with the return. The finished
 * timeline is started on the manager from getTweenManager() and then handed to the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ChargeRingAnimation extends BattleAnimation {
   public ChargeRingAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The outer sequence only moves to the next group once every child of the current parallel
      // group has finished. The eight recoil tweens with first argument 1420 differ only in their
      // fourth argument, which climbs from 7000/6 ≈ 1166.7 to 10500/6 = 1750 in steps of 500/6 ≈
      // 83.3. The nested sequence waits 1.2 from the start of the middle group before
      // createAlphaAnimation(16, 1) and the scale tween run, and createAlphaAnimation(16, 0) in
      // the closing group reverses that alpha.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(1, 0.4F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1875, 1, 16, 0.0F, 0.859375F, this.user)).push(this.createDelayedCallback(1, 1, 110, 0, 1040.0F, 240.0F)).push(this.createHitRecoilAnimation((short)1350, 1, 16, 4000.0F / 3.0F, 0.0F, this.user)).push(this.createHitRecoilAnimation((short)1678, 2, 16, 1000.0F / 6.0F, 0.625F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 7000.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 7500.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 8000.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 8500.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 9000.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 9500.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 10000.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 10500.0F / 6.0F, 0.9375F, this.user)).push(this.playAutoEffect(629)).push(this.buildEffectTimeline(629, 0, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(629, 1, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(629, 2, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(629, 3, 11, 8, 0.5F, 1.0F)).beginSequence().pushPause(1.2F).beginParallel().push(this.createAlphaAnimation(16, 1)).push(this.createScaleAnimation(16, 2, 0.016F, 0.032F, -0.19995117F, 0.19995117F, 5)).end().end().end().beginParallel().push(this.createAlphaAnimation(16, 0)).push(this.createReturnAnimation(0.4F)).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      // By this point the timeline is already running and registered, and the base class result is
      // returned unchanged.
      return super.self();
   }
}

/*
 * Plays a move animation for the attacker in four stages. The attacker slides in, then a first
 * burst runs recoil tweens, a delayed callback and effect timelines 0 to 3 of 631. A second burst
 * adds three recoil tweens, timeline 4 and a colour tween. The colour is reversed during the
 * return. The timeline is built, started and registered in self().
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseFlashAnimation extends BattleAnimation {
   public PulseFlashAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The second group's three 1358 recoil tweens use evenly spaced fourth arguments: 0, 2000/6
      // ≈ 333.3 and 4000/6 ≈ 666.7. The colour tween with last argument 21460 goes 0.0→0.75 in
      // that group and 0.75→0.0 in the closing one. All children of a parallel group start
      // together, so listing the return before the colour tween does not change timing.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(0, 0.4F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1875, 1, 14, 0.0F, 0.859375F, this.user)).push(this.createDelayedCallback(1, 1, 110, 0, 1440.0F, 320.0F)).push(this.createHitRecoilAnimation((short)1376, 1, 14, 11000.0F / 6.0F, 0.0F, this.user)).push(this.createHitRecoilAnimation((short)1678, 2, 14, 1000.0F / 6.0F, 0.625F, this.user)).push(this.playAutoEffect(631)).push(this.buildEffectTimeline(631, 0, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(631, 1, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(631, 2, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(631, 3, 9, 8, 0.5F, 1.0F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1358, 2, 14, 0.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1358, 1, 14, 2000.0F / 6.0F, 0.703125F, this.user)).push(this.createHitRecoilAnimation((short)1358, 2, 14, 4000.0F / 6.0F, 0.46875F, this.user)).push(this.createColorAnimation(14, 0.75F, 0.0F, 0.75F, 21460)).push(this.buildEffectTimeline(631, 4, 9, 8, 0.5F, 1.0F)).end().beginParallel().push(this.createReturnAnimation(0.4F)).push(this.createColorAnimation(14, 0.75F, 0.75F, 0.0F, 21460)).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      return super.self();
   }
}

/*
 * Plays a move animation for the attacker. It slides in, then runs three recoil tweens, five
 * effect timelines of 579, an alpha tween and a move on 16 together, and returns while 16 fades.
 * self() builds, starts and registers the timeline.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RingBurstAnimation extends BattleAnimation {
   public RingBurstAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // Recoil tweens 1421 and 1423 share fourth argument 0 and begin together, and 1651 follows
      // at 1000/6 ≈ 166.7. The five effect timelines 0 to 4 differ only in index. The alpha set to
      // 1 for 16 here is set back to 0 in the closing group, alongside the return.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(1, 0.4F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1421, 1, 16, 0.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1423, 2, 16, 0.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1651, 1, 16, 1000.0F / 6.0F, 0.9375F, this.user)).push(this.playAutoEffect(579)).push(this.buildEffectTimeline(579, 0, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(579, 1, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(579, 2, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(579, 3, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(579, 4, 11, 8, 0.5F, 1.0F)).push(this.createAlphaAnimation(16, 1)).push(this.createMoveAnimation(16, 2, 0.016F, 0.032F, 0.19995117F, 0.0F, 6)).end().beginParallel().push(this.createReturnAnimation(0.4F)).push(this.createAlphaAnimation(16, 0)).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      return super.self();
   }
}

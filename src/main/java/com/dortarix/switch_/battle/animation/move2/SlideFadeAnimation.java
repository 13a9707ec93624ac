/*
 * Plays a move animation for the attacker. It slides in, then runs two effect timelines of 649, an
 * alpha on 16 and four recoil tweens in parallel. After 0.6 it adds mirrored colour tweens and a
 * scale on 16, and it ends with the return while 16 fades. The sequence is built, started and
 * registered in self().
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideFadeAnimation extends BattleAnimation {
   public SlideFadeAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The four recoil tweens pair 1718 and 1452, with second arguments 2 then 1 and fourth
      // arguments 0, 2000/6 ≈ 333.3, 4000/6 ≈ 666.7 and 5000/6 ≈ 833.3. The nested sequence's two
      // colour tweens on 16 swap their values (0.0→0.5 and 0.5→0.0), and the scale offsets
      // ±0.020019531 are mirrored as well.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(1, 0.4F)).end().beginParallel().push(this.playAutoEffect(649)).push(this.buildEffectTimeline(649, 0, 11, 8, 0.75F, 1.0F)).push(this.buildEffectTimeline(649, 1, 11, 8, 0.75F, 1.0F)).push(this.createAlphaAnimation(16, 1)).push(this.createHitRecoilAnimation((short)1718, 2, 16, 0.0F, 0.8984375F, this.user)).push(this.createHitRecoilAnimation((short)1718, 1, 16, 2000.0F / 6.0F, 0.234375F, this.user)).push(this.createHitRecoilAnimation((short)1452, 2, 16, 4000.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1452, 1, 16, 5000.0F / 6.0F, 0.3125F, this.user)).beginSequence().pushPause(0.6F).beginParallel().push(this.createColorAnimation(16, 3.25F, 0.0F, 0.5F, 30)).push(this.createColorAnimation(16, 3.25F, 0.5F, 0.0F, 30)).push(this.createScaleAnimation(16, 2, 0.032F, 0.016F, 0.020019531F, -0.020019531F, 6)).end().end().end().beginParallel().push(this.createReturnAnimation(0.4F)).push(this.createAlphaAnimation(16, 0)).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      return super.self();
   }
}

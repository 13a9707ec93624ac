/*
 * Drives a two-part move. First the attacker slides in with alpha, move, recoil and callback
 * tweens on 14. Then a second slide and burst follow: after a 0.32 pause, background, camera and
 * three flag tweens fire together with effect timelines of 390. A separate group then restores the
 * flags before the final fade and return. self() builds the sequence, starts it on the tween
 * manager and registers it with the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpinBurstAnimation extends BattleAnimation {
   public SpinBurstAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The flags set inside the nested sequence (2 true, 0 false, 1 false) are put back by the
      // next group (1 true, 0 true, 2 false). Keep those two sets matched, and keep the restoring
      // group before the closing one so the flags are back before the fade and return run.
      // Material type 2 is likewise tweened 0.0→0.8125 in the second group and 0.8125→0.0 at the
      // end. The two delayed callbacks take negative arguments, -1000 and -2000.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(0, 0.4F))
         .push(this.createAlphaAnimation(14, 1))
         .push(this.createMoveAnimation(14, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 6))
         .push(this.createHitRecoilAnimation((short)1450, 1, 14, 0.0F, 0.859375F, this.user))
         .push(this.createHitRecoilAnimation((short)1376, 1, 14, 2500.0F / 3.0F, 0.0F, this.user))
         .push(this.createDelayedCallback(1, 0, -1000, 1000, 0.0F, 800.0F))
         .push(this.createHitRecoilAnimation((short)1407, 2, 14, 2000.0F / 3.0F, 0.9375F, this.user))
         .push(this.createHitRecoilAnimation((short)1376, 2, 14, 3500.0F / 3.0F, 0.0F, this.user))
         .push(this.createDelayedCallback(2, 0, 0, -2000, 640.0F, 480.0F))
         .end()
         .beginParallel()
         .push(this.createMoveAnimation(14, 2, 0.016F, 0.064F, 2.0F, 0.0F, 1))
         .push(this.createSlideInAnimation(1, 0.55F))
         .push(this.tweenMaterialsForType(2, 0.0F, 0.8125F, 0.05F, 0))
         .push(this.playAutoEffect(390))
         .push(this.buildEffectTimeline(390, 3, 9, 11, 0.5F, 1.0F))
         .push(this.buildEffectTimeline(390, 4, 9, 11, 0.5F, 1.0F))
         .beginSequence()
         .pushPause(0.32F)
         .beginParallel()
         .push(this.createBackgroundTween(1))
         .push(this.createCameraTween(2, 0, 4, 0.016F))
         .push(this.createSetFlagTween(2, true))
         .push(this.createSetFlagTween(0, false))
         .push(this.createSetFlagTween(1, false))
         .push(this.createHitRecoilAnimation((short)1475, 1, 16, 500.0F / 3.0F, 0.9375F, this.user))
         .push(this.buildEffectTimeline(390, 0, 11, 8, 0.5F, 1.0F))
         .push(this.buildEffectTimeline(390, 1, 11, 8, 0.5F, 1.0F))
         .push(this.buildEffectTimeline(390, 2, 11, 8, 0.5F, 1.0F))
         .push(this.createAlphaAnimation(16, 1))
         .push(this.createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 6))
         .end()
         .end()
         .end()
         .beginParallel()
         .push(this.createSetFlagTween(1, true))
         .push(this.createSetFlagTween(0, true))
         .push(this.createSetFlagTween(2, false))
         .end()
         .beginParallel()
         .push(this.tweenMaterialsForType(2, 0.8125F, 0.0F, 0.05F, 0))
         .push(this.createAlphaAnimation(14, 0))
         .push(this.createAlphaAnimation(16, 0))
         .push(this.createReturnAnimation(0.4F))
         .end()
         .beginParallel()
         .end();
      // The timeline is started only after the whole chain has been closed by its final end();
      // from then on the Tween Engine advances it through this manager.
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      return super.self();
   }
}

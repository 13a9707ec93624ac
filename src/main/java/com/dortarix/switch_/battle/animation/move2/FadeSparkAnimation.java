/*
 * Plays a short move animation for the attacker: a material tween and slide-in, six recoil tweens
 * with one effect timeline of 460, then the material tween reversed while the attacker returns.
 * self() builds the sequence, starts it and registers it with the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeSparkAnimation extends BattleAnimation {
   public FadeSparkAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The type-4 material tween runs 0.0→0.75 in the first group and 0.75→0.0 in the closing
      // group with its other arguments the same, so the change is undone at the end; edit both
      // together. The six 1461 recoil tweens have a fifth argument that falls from 0.625 down to
      // 0.0390625.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.tweenMaterialsForType(4, 0.0F, 0.75F, 0.1F, 0)).push(this.createSlideInAnimation(0, 0.4F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1461, 1, 14, 0.0F, 0.625F, this.user)).push(this.createHitRecoilAnimation((short)1461, 2, 14, 500.0F / 6.0F, 0.3125F, this.user)).push(this.createHitRecoilAnimation((short)1461, 2, 14, 3500.0F / 6.0F, 0.234375F, this.user)).push(this.createHitRecoilAnimation((short)1461, 1, 14, 4000.0F / 6.0F, 0.1171875F, this.user)).push(this.createHitRecoilAnimation((short)1461, 1, 14, 6300.0F / 6.0F, 0.078125F, this.user)).push(this.createHitRecoilAnimation((short)1461, 2, 14, 6800.0F / 6.0F, 0.0390625F, this.user)).push(this.playAutoEffect(460)).push(this.buildEffectTimeline(460, 0, 9, 8, 0.5F, 1.0F)).end().beginParallel().push(this.tweenMaterialsForType(4, 0.75F, 0.0F, 0.1F, 0)).push(this.createReturnAnimation(0.4F)).end().beginParallel().end();
      // start() needs every begin call closed by end(), because the Tween Engine rejects an
      // unbalanced timeline when it is started.
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      return super.self();
   }
}

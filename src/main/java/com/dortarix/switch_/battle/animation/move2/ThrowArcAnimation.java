/*
 * Plays a thrown-arc move animation for the attacker. After a slide-in, one long parallel group
 * runs recoil tweens and effect timelines of 543 at once, and four delayed blocks switch slide
 * direction, visibility and alpha. A short return follows. self() builds the sequence, starts it
 * and registers it with the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ThrowArcAnimation extends BattleAnimation {
   public ThrowArcAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The four nested sequences are siblings in the middle parallel group, so their pauses of
      // 0.02, 0.4, 0.72 and 1.72 all count from the start of that group, not from each other. The
      // group therefore lasts at least 1.72 plus its last block. Across the blocks the slide-in
      // switches 0, 1, 0, and createVisibilityAnimation(14, 3) at the group's start is followed by
      // (14, 4) at 1.72, when the alpha on 16 also goes back to 0.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(0, 0.25F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1505, 1, 14, 0.0F, 0.8984375F, this.user)).push(this.createHitRecoilAnimation((short)1510, 2, 16, 1000.0F / 6.0F, 0.8984375F, this.user)).push(this.createHitRecoilAnimation((short)1543, 1, 14, 4500.0F / 6.0F, 0.9375F, this.user)).push(this.createHitRecoilAnimation((short)1420, 2, 16, 3500.0F / 6.0F, 0.78125F, this.user)).push(this.createHitRecoilAnimation((short)1452, 2, 14, 8500.0F / 6.0F, 0.8984375F, this.user)).push(this.playAutoEffect(543)).push(this.buildEffectTimeline(543, 3, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(543, 1, 9, 11, 0.5F, 1.0F)).push(this.createVisibilityAnimation(14, 3)).beginSequence().pushPause(0.02F).beginParallel().push(this.createSlideInAnimation(1, 0.25F)).end().end().beginSequence().pushPause(0.4F).beginParallel().push(this.buildEffectTimeline(543, 4, 11, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(543, 2, 11, 9, 0.5F, 1.0F)).push(this.buildEffectTimeline(543, 5, 11, 8, 0.5F, 1.0F)).push(this.createAlphaAnimation(16, 1)).end().end().beginSequence().pushPause(0.72F).beginParallel().push(this.createSlideInAnimation(0, 0.25F)).push(this.buildEffectTimeline(543, 0, 9, 8, 0.75F, 1.0F)).end().end().beginSequence().pushPause(1.72F).beginParallel().push(this.createVisibilityAnimation(14, 4)).push(this.createAlphaAnimation(16, 0)).end().end().end().beginParallel().push(this.createReturnAnimation(0.3F)).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      this.battleScene.setActionTimeline(this.mainTimeline);
      // The base result is returned once the timeline is running and registered.
      return super.self();
   }
}

/*
 * Runs a four-stage move animation for the attacker. The attacker slides in, then a first burst
 * plays effect timelines 0 to 3 of 630, and a second burst adds timeline 4 with a colour tween.
 * The last stage reverses that colour tween while the attacker returns. self() assembles the
 * stages as parallel groups in one sequence, starts it and passes it to the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashTwirlAnimation extends BattleAnimation {
   public FlashTwirlAnimation(PartyPokemon attacker) {
      super(attacker);
   }

   @Override
   public BattleAnimation self() {
      // The two createColorAnimation calls swap their third and fourth arguments (0.0, 0.75 and
      // then 0.75, 0.0), so the colour set in the third group is cleared in the last. Effect
      // timeline 3 passes 0.0 where the other four pass 0.5. Recoil fourth arguments here work out
      // to 4000/3 ≈ 1333.3, 1000/6 ≈ 166.7 and 500/6 ≈ 83.3.
      this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createSlideInAnimation(0, 0.4F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1875, 1, 14, 0.0F, 0.859375F, this.user)).push(this.createHitRecoilAnimation((short)1376, 1, 14, 4000.0F / 3.0F, 0.0F, this.user)).push(this.createDelayedCallback(1, 1, 110, 0, 1040.0F, 240.0F)).push(this.createHitRecoilAnimation((short)1678, 2, 14, 1000.0F / 6.0F, 0.546875F, this.user)).push(this.playAutoEffect(630)).push(this.buildEffectTimeline(630, 0, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(630, 1, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(630, 2, 9, 8, 0.5F, 1.0F)).push(this.buildEffectTimeline(630, 3, 9, 8, 0.0F, 1.0F)).end().beginParallel().push(this.createHitRecoilAnimation((short)1848, 2, 14, 0.0F, 0.9375F, this.user)).push(this.createDelayedCallback(2, 1, 120, 0, 240.0F, 640.0F)).push(this.createHitRecoilAnimation((short)1848, 1, 14, 500.0F / 6.0F, 0.46875F, this.user)).push(this.createDelayedCallback(1, 1, 60, 0, 320.0F, 640.0F)).push(this.createColorAnimation(14, 0.75F, 0.0F, 0.75F, 30)).push(this.buildEffectTimeline(630, 4, 9, 8, 0.5F, 1.0F)).end().beginParallel().push(this.createColorAnimation(14, 0.75F, 0.75F, 0.0F, 30)).push(this.createReturnAnimation(0.4F)).end().beginParallel().end();
      this.mainTimeline.start(this.getTweenManager());
      // Registration comes after start(), so the scene receives a timeline that is already
      // running.
      this.battleScene.setActionTimeline(this.mainTimeline);
      return super.self();
   }
}

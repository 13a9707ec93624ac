/*
 * Wraps a spin-style hit on effect 151 between alpha tweens and 0.6 pauses.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimSpinOut extends BattleAnimation {

	public AnimSpinOut(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// createAlphaAnimation(14, 1) opens the middle span and createAlphaAnimation(14, 0) closes
		// it. The two 1555 recoils differ only in offset, 0 against 433.33334, and in 0.78125
		// against 0.9921875. The colour rises to 0.75 with the scale tween, then falls back in the
		// next group while effect 151 and recoil 1554 play.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6F)
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 1))
					.push(createHitRecoilAnimation((short)1555, 1, 14, 0.0F, 0.78125F, user))
					.push(createHitRecoilAnimation((short)1555, 1, 14, 433.33334F, 0.9921875F, user))
					.push(createColorAnimation(14, 0.25F, 0.0F, 0.75F, 32767))
					.push(createScaleAnimation(14, 2, 0.0F, 0.192F, -0.30004883F, 0.30004883F, 2))
				.end()
				.beginParallel()
					.push(createColorAnimation(14, 0.25F, 0.75F, 0.0F, 32767))
					.push(playAutoEffect(151))
					
					.push(createHitRecoilAnimation((short)1554, 1, 14, 0.0F, 0.9921875F, user))
					.push(buildEffectTimeline(151, 0, 9, 8, 0.4F, 1.0F))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 0))
				.end()
				.beginParallel()
					.pushPause(0.6F)
				.end()
				.beginParallel()
				.end();
					
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

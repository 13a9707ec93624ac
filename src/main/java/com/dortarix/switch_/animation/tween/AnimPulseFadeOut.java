/*
 * Pulses type 2 materials and colour 18 up and back down while effect 408 plays in two waves.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimPulseFadeOut extends BattleAnimation {

	public AnimPulseFadeOut(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The first group raises both values from 0 to 0.375 with last argument 1023. It starts
		// effect 408's index 0 at once and indices 1 and 2 after 0.24. The second group lowers the
		// same values from 0.375 to 0 with matching arguments, mirroring the first.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenMaterialsForType(2, 0.0F, 0.375F, 0.175F, 1023))
					.push(playAutoEffect(408))
					.push(createHitRecoilAnimation((short)1565, 1, 2, 0.0F, 0.78125F, user))
					.push(buildEffectTimeline(408, 0, 0, 8, 1.15F, 1.0F))
					.push(createColorAnimation(18, 1.75F, 0.0F, 0.375F, 1023))
					.beginSequence()
						.pushPause(0.24F)
						.beginParallel()
							.push(buildEffectTimeline(408, 1, 0, 8, 1.15F, 1.0F))
							.push(buildEffectTimeline(408, 2, 0, 8, 1.15F, 1.0F))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createColorAnimation(18, 1.75F, 0.375F, 0.0F, 1023))
					.push(tweenMaterialsForType(2, 0.375F, 0.0F, 0.175F, 1023))
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

/*
 * Pulses type 2 materials and colour 18 while effect 367 plays twice, then reverses both values.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimSlideReturn extends BattleAnimation {

	public AnimSlideReturn(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Effect 367's index 1 timeline starts at once and again 0.24 into the first group, while
		// both values rise from 0 to 0.375. The second group lowers them from 0.375 to 0 with the
		// same arguments, after both effect runs finish.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenMaterialsForType(2, 0.0F, 0.375F, 0.175F, 1023))
					.push(playAutoEffect(367))
					.push(createHitRecoilAnimation((short)1564, 1, 2, 0.0F, 0.9921875F, user))
					.push(buildEffectTimeline(367, 1, 0, 8, 0.4F, 1.0F))
					.push(createColorAnimation(18, 1.75F, 0.0F, 0.375F, 1023))
					.beginSequence()
						.pushPause(0.24F)
						.beginParallel()
							.push(buildEffectTimeline(367, 1, 0, 8, 0.4F, 1.0F))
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

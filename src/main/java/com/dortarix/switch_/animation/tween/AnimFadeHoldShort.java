/*
 * Starts the return and scale tweens together, then holds with a pause before the timeline is
 * handed to the scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimFadeHoldShort extends BattleAnimation {

	public AnimFadeHoldShort(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The 1.25 pause begins only once the longer of the return and scale tweens finishes,
		// because the empty groups between them add no time.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createReturnAnimation(0.4F))
					.push(createScaleAnimation(18, 1, 0.0F, 0.256F, 1.0F, 1.0F, 0))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
				.end()
				.beginParallel()
				.end()
				.beginParallel()
					.pushPause(1.25F)
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

/*
 * Builds a tween timeline for the user's battle animation, starts it on the tween manager and
 * hands it to the battle scene as the current action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimBlinkFade extends BattleAnimation {

	public AnimBlinkFade(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The groups run one after another; the first raises two values from 0 to 1, the return
		// tween follows, and the fourth lowers the same values from 1 to 0 alongside the
		// visibility and flag tweens, while empty groups add no time.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenMaterialsForType(2, 0.0F, 1.0F, 0.05F, 0))
					.push(createColorAnimation(18, 0.5F, 0.0F, 1.0F, 0))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.025F))
				.end()
				.beginParallel()
					.push(createVisibilityAnimation(18, 5))
					.push(createSetFlagTween(0, true))
					.push(tweenMaterialsForType(2, 1.0F, 0.0F, 0.05F, 0))
					.push(createColorAnimation(18, 0.5F, 1.0F, 0.0F, 0))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

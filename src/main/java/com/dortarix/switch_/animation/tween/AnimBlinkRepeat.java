/*
 * Builds a two-pass blink timeline for the user's battle animation, starts it on the tween manager
 * and installs it as the scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimBlinkRepeat extends BattleAnimation {

	public AnimBlinkRepeat(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Each pass raises the tweenMaterialsForType and createColorAnimation values from 0 to 1
		// and then lowers them from 1 to 0, alongside a visibility tween and flag 4. The first
		// pass passes visibility argument 3 and sets flag 4 false; the second passes 4 and sets it
		// true. A return tween opens the sequence and another sits between the passes, and the
		// empty groups add no time.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createReturnAnimation(0.25F))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
					.push(tweenMaterialsForType(2, 0.0F, 1.0F, 0.075F, 0))
					.push(createColorAnimation(18, 0.75F, 0.0F, 1.0F, 0))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
				.end()
				.beginParallel()
					.push(createVisibilityAnimation(20, 3))
					.push(tweenMaterialsForType(2, 1.0F, 0.0F, 0.075F, 0))
					.push(createColorAnimation(18, 0.75F, 1.0F, 0.0F, 0))
					.push(createSetFlagTween(4, false))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
					.push(tweenMaterialsForType(2, 0.0F, 1.0F, 0.075F, 0))
					.push(createColorAnimation(18, 0.75F, 0.0F, 1.0F, 0))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.25F))
				.end()
				.beginParallel()
					.push(createVisibilityAnimation(20, 4))
					.push(tweenMaterialsForType(2, 1.0F, 0.0F, 0.075F, 0))
					.push(createColorAnimation(18, 0.75F, 1.0F, 0.0F, 0))
					.push(createSetFlagTween(4, true))
				.end()
				.beginParallel()
				.end();
					
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

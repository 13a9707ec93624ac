/*
 * Runs one scale tween with arguments 18, 1, 0.0, 0.256, 0.75 and 0.75, then an empty group, and
 * sets the started timeline as the scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimScaleFade extends BattleAnimation {

	public AnimScaleFade(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createScaleAnimation(18, 1, 0.0F, 0.256F, 0.75F, 0.75F, 0))
				.end()
				.beginParallel()
				.end();
			                    
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

/*
 * Runs a single slide-in tween with arguments 1 and 0.4, followed by an empty group, then starts
 * the timeline on the tween manager and sets it as the scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimFadeHold extends BattleAnimation {

	public AnimFadeHold(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(1, 0.4F))
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

/*
 * Starts a timeline whose only content is a 0.6 pause followed by an empty group, so the scene's
 * action timeline takes 0.6 to finish.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimPauseOnly extends BattleAnimation {

	public AnimPauseOnly(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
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

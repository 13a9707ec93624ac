/*
 * Runs recoil 1391 for the user as the only tween, followed by an empty group, and sets the
 * started timeline as the scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimFlashSimple extends BattleAnimation {

	public AnimFlashSimple(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createHitRecoilAnimation((short)1391, 5, 2, 0.0F, 0.9921875F, user))					
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

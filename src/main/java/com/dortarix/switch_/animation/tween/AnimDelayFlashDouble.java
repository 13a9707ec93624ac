/*
 * Starts effect 362's auto effect during a 0.6 pause, then runs recoil 1549 together with the
 * effect's index 0 timeline, and ends with another 0.6 pause before the timeline is started and
 * handed to the scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimDelayFlashDouble extends BattleAnimation {

	public AnimDelayFlashDouble(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(playAutoEffect(362))
					.pushPause(0.6F)
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short)1549, 1, 14, 0.0F, 0.9921875F, user))
					.push(buildEffectTimeline(362, 0, 9, 8, 0.4F, 1.0F))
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

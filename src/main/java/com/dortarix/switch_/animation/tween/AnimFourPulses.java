/*
 * Plays effect 215 with a recoil and repeats its index 0 timeline in a staggered burst.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimFourPulses extends BattleAnimation {

	public AnimFourPulses(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The index 0 timeline is pushed five times in one parallel group: once at the start and
		// then after nested pauses of 0.2, 0.4, 0.6 and 0.8. The group ends only when the copy
		// started at 0.8 completes.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(playAutoEffect(215))
				.push(createHitRecoilAnimation((short)1561, 1, 2, 0.0F, 0.9921875F, user))
				.push(buildEffectTimeline(215, 0, 0, 8, 0.4F, 1.0F))
					.beginSequence()
					.pushPause(0.2F)
					.beginParallel()
						.push(buildEffectTimeline(215, 0, 0, 8, 0.4F, 1.0F))
					.end()
				.end()
					.beginSequence()
					.pushPause(0.4F)
					.beginParallel()
						.push(buildEffectTimeline(215, 0, 0, 8, 0.4F, 1.0F))
					.end()
				.end()
					.beginSequence()
					.pushPause(0.6F)
					.beginParallel()
						.push(buildEffectTimeline(215, 0, 0, 8, 0.4F, 1.0F))
					.end()
				.end()
					.beginSequence()
					.pushPause(0.8F)
					.beginParallel()
						.push(buildEffectTimeline(215, 0, 0, 8, 0.4F, 1.0F))
					.end()
				.end()
			.end()
			.beginParallel()
			.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

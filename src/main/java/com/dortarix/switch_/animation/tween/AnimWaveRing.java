/*
 * Plays effect 197 twice with a delayed scale tween, framed by alpha tweens and 0.6 pauses.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimWaveRing extends BattleAnimation {

	public AnimWaveRing(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// In the second group, recoils 1804 start with offsets 166.66667 and 800.0. The scale
		// tween starts 0.12 into the group, and effect 197's index 0 timeline runs at the start
		// and again at 0.72. The alpha tween back to 0 waits for the longest of these to finish.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6F)
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 1))
					.push(playAutoEffect(197))
					.push(createHitRecoilAnimation((short)1804, 1, 14, 166.66667F, 0.78125F, user))
					.push(createHitRecoilAnimation((short)1804, 1, 14, 800.0F, 0.9921875F, user))
					.push(buildEffectTimeline(197, 0, 9, 8, 0.4F, 1.0F))
					.beginSequence()
						.pushPause(0.12F)
						.beginParallel()
							.push(createScaleAnimation(14, 2, 0.0F, 0.128F, -0.19995117F, 0.30004883F, 5))
						.end()
					.end()
					.beginSequence()
						.pushPause(0.72F)
						.beginParallel()
							.push(buildEffectTimeline(197, 0, 9, 8, 0.4F, 1.0F))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 0))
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

/*
 * Builds the battle animation for one move. self() assembles a tween-engine sequence of parallel
 * phases and starts it on the tween manager. It then hands the sequence to the battle scene as its
 * action timeline and returns the base self() result.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BurstAnimation extends BattleAnimation {

	public BurstAnimation(PartyPokemon user) {
		super(user);
	}
	@Override
	public BattleAnimation self() {
		// Phases play in order, and each phase lasts as long as its longest child. The inner
		// sequence waits 0.24 s, so its scale and alpha tweens start 0.24 s into the second phase.
		// The closing phase repeats the alpha call for 16 with 0 instead of 1.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1720, 1, 16, 416.66666f, 0.9921875f, user))
				.push(createHitRecoilAnimation((short) 1488, 2, 16, 416.66666f, 0.9921875f, user))
				.push(createHitRecoilAnimation((short) 1720, 0, 16, 416.66666f, 0.9921875f, user))
				.push(playAutoEffect(409))
				.push(buildEffectTimeline(409, 0, 11, 8, 0.5f, 1))
				.push(buildEffectTimeline(409, 1, 11, 8, 0.5f, 1))
				.push(buildEffectTimeline(409, 2, 11, 8, 0.5f, 1))
				.push(buildEffectTimeline(409, 3, 11, 8, 0.5f, 1))
				.push(buildEffectTimeline(409, 4, 11, 8, 0.5f, 1))
				.beginSequence()
					.pushPause(0.24f)
					.beginParallel()
					.push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 4))
					.push(createAlphaAnimation(16, 1))
				.end().end()
			.end()
			.beginParallel()
				.push(createReturnAnimation(0.4f))
				.push(createAlphaAnimation(16, 0))
			.end()
			.beginParallel()
			.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

/*
 * Builds the battle animation for one move from effects 434 and 435. self() chains five parallel
 * phases in a tween-engine sequence, starts it on the tween manager and registers it with the
 * battle scene, then returns the base self() result. The built timeline is kept in the inherited
 * mainTimeline field, which both the start step and the registration step read.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ChainPulseAnimation extends BattleAnimation {

	public ChainPulseAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The first two phases both push parts 0 and 1 of effect 434, so those parts play twice.
		// In the third phase the nested sequences wait 0.4 s and 0.8 s. The second color call,
		// with its second and third values swapped, therefore begins 0.8 s into that phase. The
		// closing phase repeats the alpha calls for 14 and 16 with 0 instead of 1.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
				.push(createHitRecoilAnimation((short) 1438, 1, 14, 166.66667f, 0.9375f, this.user))
				.push(createHitRecoilAnimation((short) 1711, 2, 14, 833.3333f, 0.9375f, this.user))
				.push(createHitRecoilAnimation((short) 1711, 2, 14, 1333.3334f, 0.9375f, this.user))
				.push(createAlphaAnimation(14, 1))
				.push(createAlphaAnimation(16, 1))
				.push(playAutoEffect(434))
				.push(playAutoEffect(435))
				.push(buildEffectTimeline(434, 0, 9, 8, 0.75f, 1))
				.push(buildEffectTimeline(434, 1, 9, 8, 0.75f, 1))
				.push(buildEffectTimeline(434, 2, 9, 8, 0.75f, 1))
				.push(buildEffectTimeline(434, 3, 9, 8, 0.75f, 1))
			.end()
			.beginParallel()
				.push(buildEffectTimeline(434, 0, 9, 8, 0.75f, 1))
				.push(buildEffectTimeline(434, 1, 9, 8, 0.75f, 1))
				.push(buildEffectTimeline(435, 1, 9, 8, 0.75f, 1))
				.push(buildEffectTimeline(435, 2, 9, 8, 0.75f, 1))
			.end()
			.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
				.push(createHitRecoilAnimation((short) 1463, 3, 16, 0f, 0.9375f, this.user))
				.push(createHitRecoilAnimation((short) 1376, 3, 16, 916.6667f, 0f, this.user))
				.push(createDelayedCallback(3, 0, -4000, 0, 0f, 880f))
				.push(createDelayedCallback(3, 1, 120, 0, 640f, 160f))
				.push(createHitRecoilAnimation((short) 1464, 1, 16, 0f, 0.625f, this.user))
				.push(createHitRecoilAnimation((short) 1376, 1, 16, 916.6667f, 0f, this.user))
				.push(createDelayedCallback(1, 0, -4000, 0, 0f, 880f))
				.push(createDelayedCallback(1, 1, 127, 0, 640f, 160f))
				.push(createHitRecoilAnimation((short) 1712, 2, 16, 333.33334f, 0.8984375f, this.user))
				.push(createHitRecoilAnimation((short) 1712, 2, 16, 666.6667f, 0.8984375f, this.user))
				.push(createColorAnimation(16, 0.5f, 0f, 0.75f, 31))
				.beginSequence()
					.pushPause(0.4f)
					.beginParallel()
					.push(buildEffectTimeline(435, 0, 11, 8, 0.5f, 1))
					.push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
				.end().end()
				.beginSequence()
					.pushPause(0.8f)
					.beginParallel()
					.push(createColorAnimation(16, 0.5f, 0.75f, 0f, 31))
				.end().end()
			.end()
			.beginParallel()
				.push(createAlphaAnimation(14, 0))
				.push(createAlphaAnimation(16, 0))
				.push(createReturnAnimation(0.4f))
			.end()
			.beginParallel()
			.end();
		// Nothing can be pushed to a timeline once it has started, so start comes after the last
		// end() of the builder chain.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}
}

/*
 * Builds and starts a four-stage battle animation. It runs a slide-in with alpha 1, then two
 * hit-recoil calls beside a scale change, then a hit-recoil with two delayed callbacks and a
 * larger scale change, then alpha 0 with the return slide.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PrivateAnimation extends BattleAnimation {
	public PrivateAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// 2000 * (0f / 60f) multiplies an int by a float and evaluates to 0f. The second
		// hit-recoil in the second group uses 666.67. Each scale call passes equal signed values:
		// -0.5f twice, then -0.89990234f twice.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				
				.push(createSlideInAnimation(0, 0.4f))

				.push(createAlphaAnimation(14, 1))
				.end()

				.beginParallel()
				
				.push(createHitRecoilAnimation((short) 1414, 1, 14,
						2000 * (0f / 60f), 60f / 64f, user))
				
				.push(createHitRecoilAnimation((short) 1414, 1, 14,
						666.6667f, 60f / 64f, user))

				.push(createScaleAnimation(14, 2, 0.016f, 0.128f,
						-0.5f, -0.5f, 2))
				.end()

				.beginParallel()
				
				.push(createHitRecoilAnimation((short) 1483, 1, 14,
						2000 * (0f / 60f), 60f / 64f, user))
				
				.push(createDelayedCallback(1, 0, 0, -2000, 0f, 800f))
				.push(createDelayedCallback(1, 1, 120, 0, 0f, 640f))

				.push(createScaleAnimation(14, 2, 0.016f, 0.256f, -0.89990234f, -0.89990234f, 1))
				.end()

				.beginParallel()
				.push(createAlphaAnimation(14, 0))
				.push(createReturnAnimation(0.4f))
				.end()

				.beginParallel()
				.end();

		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

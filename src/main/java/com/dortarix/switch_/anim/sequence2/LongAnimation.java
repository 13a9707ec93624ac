/*
 * Builds and starts a three-stage battle animation. First comes a slide-in with the alpha call
 * with 1, then a group of hit-recoil calls with effect 323 and two effect timelines, then the
 * alpha call with 0 beside the return slide.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class LongAnimation extends BattleAnimation {
	public LongAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// The five hit-recoil calls use two first arguments and fourth arguments of 0, 500, 1000,
		// 1416.67 and 1583.33. They sit in one parallel group, so push order does not stagger
		// them.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
				.push(createAlphaAnimation(14, 1))
				.end()

				.beginParallel()
				.push(createHitRecoilAnimation((short) 1461, 1, 14,
						2000f * (0f / 60f), 40f / 64f, user))
				.push(createHitRecoilAnimation((short) 1461, 2, 14,
						500f, 40f / 64f, user))
				.push(createHitRecoilAnimation((short) 1461, 1, 14,
						1000f, 40f / 64f, user))

				.push(createHitRecoilAnimation((short) 1709, 2, 14,
						1416.6666f, 55f / 64f, user))
				.push(createHitRecoilAnimation((short) 1709, 1, 14,
						1583.3334f, 30f / 64f, user))

				.push(playAutoEffect(323))
				.push(buildEffectTimeline(323, 0, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(323, 1, 9, 8, 0.5f, 1f))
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

/*
 * Plays a short battle animation for one party member. It slides in, then runs effect 324 and one
 * effect timeline alongside alpha, scale and two hit-recoil calls, then returns while calling
 * alpha with 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShortIntroSequence extends BattleAnimation {

	public ShortIntroSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// Both alpha calls pass 14 as their first argument: the second stage calls it with 1 and
		// the last stage with 0. The return and that last alpha call run together, so the sequence
		// ends when the longer of the two finishes.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(playAutoEffect(324))
					.push(buildEffectTimeline(324, 0, 9, 8, 0.5f, 1))
				
					.push(createAlphaAnimation(14, 1))
					.push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 1))
					.push(createHitRecoilAnimation((short) 1358, 1, 14, 0f, 0.859375f, this.user))
					.push(createHitRecoilAnimation((short) 1471, 2, 14, 750f, 0.859375f, this.user))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
					.push(createAlphaAnimation(14, 0))
				.end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

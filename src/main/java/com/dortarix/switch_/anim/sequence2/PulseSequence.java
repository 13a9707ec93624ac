/*
 * Plays a battle animation for one party member. It slides in, plays effect 206 with two effect
 * timelines, then runs a return that overlaps an alpha call with 1 and a move animation, and
 * finally calls alpha with 0 in a stage of its own.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseSequence extends BattleAnimation {
	public PulseSequence(PartyPokemon context) {
		super(context);
	}
	@Override
	public BattleAnimation self()
	{
		// The return here gets 0.25 instead of 0.4. The third stage lasts as long as the longer of
		// that return and the move animation, so the alpha-0 stage waits for both.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(playAutoEffect(206))
					.push(buildEffectTimeline(206, 0, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(206, 1, 9, 8, 0.5f, 1))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.25f))
					
					.push(createAlphaAnimation(16, 1))
					.push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, 0, 4))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(16, 0))
				.end()
			.beginParallel().end().beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

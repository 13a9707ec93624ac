/*
 * Builds a two-stage battle animation for one move from effect 425. self() places the stages as
 * parallel phases inside one tween-engine sequence, starts it and registers it with the battle
 * scene before returning the base self() result.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleStrikeAnimation extends BattleAnimation {

	public DoubleStrikeAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Stage one pushes four hit-recoil calls on 14 with offsets 0, 250, 500 and 750,
		// alternating the second argument between 1 and 2, and starts effect parts 0 to 3 0.2 s
		// after parts 5 to 8. Stage two waits 0.4 s before the three 1827 recoils, the first color
		// call and part 4. It waits 0.6 s before the second color call, whose 0f and 0.75f are
		// swapped. The alpha calls that set 14 and 16 to 1 are matched by calls with 0 in the
		// closing phase.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
				.push(createAlphaAnimation(14, 1))
				.push(createHitRecoilAnimation((short) 1826, 1, 14, 0f, 0.390625f, this.user))
				.push(createHitRecoilAnimation((short) 1826, 2, 14, 250f, 0.390625f, this.user))
				.push(createHitRecoilAnimation((short) 1826, 1, 14, 500f, 0.390625f, this.user))
				.push(createHitRecoilAnimation((short) 1826, 2, 14, 750f, 0.390625f, this.user))
				.push(playAutoEffect(425))
				.push(buildEffectTimeline(425, 5, 9, 8, 0.25f, 1))
				.push(buildEffectTimeline(425, 6, 9, 8, 0.25f, 1))
				.push(buildEffectTimeline(425, 7, 9, 8, 0.25f, 1))
				.push(buildEffectTimeline(425, 8, 9, 8, 0.25f, 1))
				.push(createScaleAnimation(14, 2, 0.016f, 0.048f, 0f, 0.30004883f, 4))
				.beginSequence()
					.pushPause(0.2f)
					.beginParallel()
					.push(buildEffectTimeline(425, 0, 9, 8, 0.25f, 1))
					.push(buildEffectTimeline(425, 1, 9, 8, 0.25f, 1))
					.push(buildEffectTimeline(425, 2, 9, 8, 0.25f, 1))
					.push(buildEffectTimeline(425, 3, 9, 8, 0.25f, 1))
				.end().end().end()
			.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
				.beginSequence()
					.pushPause(0.4f)
					.beginParallel()
					.push(createHitRecoilAnimation((short) 1827, 1, 16, 0f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1827, 1, 16, 300f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1827, 1, 16, 500f, 0.9921875f, this.user))
					.push(createColorAnimation(16, 0.5f, 0f, 0.75f, 22))
					.push(buildEffectTimeline(425, 4, 11, 8, 0.5f, 1))
				.end().end()
				.beginSequence()
					.pushPause(0.6f)
					.beginParallel()
					.push(createAlphaAnimation(16, 1))
					.push(createColorAnimation(16, 0.5f, 0.75f, 0f, 22))
					.push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0f, 0.30004883f, 3))
				.end().end()
			.end()
			.beginParallel()
				.push(createAlphaAnimation(16, 0))
				.push(createAlphaAnimation(14, 0))
				.push(createReturnAnimation(0.4f))
			.end()
			.beginParallel()
			.end();
		// The timeline is assigned before this line because both start and setActionTimeline read
		// mainTimeline. Each call builds and starts a new timeline.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

/*
 * Builds and starts a four-stage battle animation. A colour change with last argument 0x7FFF goes
 * from 0 to 0.75 in the first group and from 0.75 back to 0 in the third, bracketing movement,
 * hit-recoil calls and a delayed callback.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class NativeAnimation extends BattleAnimation {
	public NativeAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// The first group also slides in and adds a hit-recoil, a delayed callback and alpha 1.
		// The last group pairs alpha 0 with the return slide.
		mainTimeline = Timeline.createSequence()
				.beginParallel()

				.push(createSlideInAnimation(0, 0.4f))

				.push(createHitRecoilAnimation((short) 1504, 1, 14,
						166.66667f, 60f / 64f, user))
				
				.push(createDelayedCallback(1, 0, -300, 0, 0f, 640f))

				.push(createAlphaAnimation(14, 1))

				.push(createColorAnimation(14, .5f, 0f, 0.75f, 0x7FFF))
				.end()

				.beginParallel()
				.push(createMoveAnimation(14, 3, 0.016f, 0.048f, 0.19995117f, 0, 3))
				.push(createHitRecoilAnimation((short) 1530, 2, 14,
						166.66667f, 40f / 64f, user))
				.push(createHitRecoilAnimation((short) 1376, 2, 14,
						1166.6666f, 0f / 64f, user))
				.push(createDelayedCallback(2, 1, 100, 0, 640f, 480f))
				.end()

				.beginParallel()
				.push(createColorAnimation(14, .5f, 0.75f, 0f, 0x7FFF))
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

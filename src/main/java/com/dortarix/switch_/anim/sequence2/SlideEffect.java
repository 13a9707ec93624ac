/*
 * Plays effect 0x110 for the user after a slide-in and registers the timeline with the tween
 * manager and the battle scene. Recoils, a delayed callback, alpha, scale and a color tint on
 * target 14 start together. Effect part 0 then plays on its own, and a closing phase reverses the
 * tint, fades alpha 14 and calls createReturnAnimation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideEffect extends BattleAnimation {

	public SlideEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Effect part 0 sits in its own block, so it starts only after every tween in the
		// preceding phase has ended. The tint uses 0.25 as its second argument in both directions:
		// 0 to 0.625, then 0.625 to 0.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x05A5, 1, 14, 0.0f, 0.8984375f, user))
					.push(createHitRecoilAnimation((short) 0x0560, 1, 14, 666.6667f, 0.0f, user))
					.push(createDelayedCallback(1, 0, -1000, 3000, 0, 0x280))
					.push(createHitRecoilAnimation((short) 0x05A9, 2, 14, 500.0f, 0.625f, user))
					.push(playAutoEffect(0x110))
					.push(createAlphaAnimation(14, 1))
					.push(createScaleAnimation(14, 2, 0.0f, 0.032f, 0.100097656f, 0.100097656f, 4))
					.push(createColorAnimation(14, 0.25f, 0.0f, 0.625f, 0x7FFF))
				.end()
				.beginParallel()
					.push(buildEffectTimeline(0x110, 0, 9, 8, 0.5f, 1.0f))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
					.push(createColorAnimation(14, 0.25f, 0.625f, 0.0f, 0x7FFF))
					.push(createAlphaAnimation(14, 0))
				.end()
				.beginParallel()
				.end();

		// The sequence is started only after all of its blocks have been pushed.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

/*
 * Builds one Tween Engine sequence for the given user, starts it on the tween manager and hands it
 * to the battle scene, then returns whatever the base class's self() returns. The sequence waits
 * 0.6 s, then runs a phase in which effect 0x11e plays alongside two delayed nested sequences,
 * then calls createReturnAnimation and sets alpha target 16 back to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedBurstEffect extends BattleAnimation {

	public DelayedBurstEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Each top-level parallel block starts only after the previous one ends and lasts as long
		// as its longest child, so the slide-in starts at 0.6 + 0.4 = 1.0 s and the second group
		// at 0.6 + 0.8 = 1.4 s.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6f)
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x05B3, 1, 14, 0.0f, 0.859375f, user))
					.push(playAutoEffect(0x11e))
					.push(buildEffectTimeline(0x11e, 2, 9, 11, 0.5f, 1.0f))
					.beginSequence()
						.pushPause(0.4f)
						.beginParallel()
							.push(createSlideInAnimation(1, 0.4f))
						.end()
					.end()
					.beginSequence()
						.pushPause(0.8f)
						.beginParallel()
							.push(buildEffectTimeline(0x11e, 0, 11, 8, 0.5f, 1.0f))
							.push(buildEffectTimeline(0x11e, 1, 11, 8, 0.5f, 1.0f))
							.push(buildEffectTimeline(0x11e, 3, 11, 8, 0.5f, 1.0f))
							.push(createAlphaAnimation(16, 1))
							.push(createScaleAnimation(16, 2, 0.016f, 0.048f, 0.30004883f, -0.30004883f, 1))
							.push(createHitRecoilAnimation((short) 0x05C3, 2, 16, 0.0f, 0.9375f, user))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
					.push(createAlphaAnimation(16, 0))
				.end()
				.beginParallel()
				.end();

		// The timeline is fully built before start is called, so nothing is pushed after the
		// manager begins advancing it.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

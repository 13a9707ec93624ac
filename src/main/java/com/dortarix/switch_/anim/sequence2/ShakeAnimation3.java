/*
 * Builds and starts a three-stage battle animation: a slide-in, then one large parallel group,
 * then alpha 0 beside the return slide.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeAnimation3 extends BattleAnimation {
	public ShakeAnimation3(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// Fourth arguments here are written as 2000f times a fraction: 20f / 60f gives 666.67, 1f
		// / 24f gives 83.33 and 10f / 60f gives 333.33. Effect 418 runs with timelines for indices
		// 0 to 14 and 16. The scale call waits in a nested sequence behind 36.0f * (1f / 60f),
		// which is 0.6 s.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
				.end()

				.beginParallel()
				.push(createHitRecoilAnimation((short) 1422, 1, 16,
						2000f * (20f / 60f), 127f / 128f, user))
				.push(createHitRecoilAnimation((short) 1713, 2, 16,
						2000f * (1f / 24f), 25f / 64f, user))
				.push(createDelayedCallback(2, 0, -2000, -500, 64f, 192f))
				.push(createDelayedCallback(2, 1, 50, 0, 240f, 80f))
				.push(createHitRecoilAnimation((short) 1376, 2, 16,
						2000f * (10f / 60f), 0f, user))

				.push(playAutoEffect(418))
				.push(buildEffectTimeline(418, 0, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 1, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 2, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 3, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 4, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 5, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 6, 11, 8, 0.5f, 1f))

				.push(buildEffectTimeline(418, 7, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 8, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 9, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 10, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 11, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 12, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 13, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 14, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(418, 16, 11, 8, 0.5f, 1f))
				.push(createAlphaAnimation(16, 1))

				.beginSequence()
				.pushPause(36.0f * (1f / 60f))
				.beginParallel()
				.push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.30004883f, 0.30004883f,
						1))
				.end()
				.end()
				.end()

				.beginParallel()
				.push(createAlphaAnimation(16, 0))

				.push(createReturnAnimation(0.4f))
				.end()

				.beginParallel()
				.end();

		// The timeline is started before it is handed to battleScene, so the scene receives one
		// that is already running.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

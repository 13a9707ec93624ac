/*
 * Builds and starts a battle animation with a 0.6 s slide-in, then one large parallel group, then
 * a group that pauses before setting alpha to 0. It has no return slide call.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class NewAnimation extends BattleAnimation {
	public NewAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// In the middle group the two scale calls pass 0.19995117f and -0.19995117f in opposite
		// orders. The second scale call is held in a nested sequence behind a pause of 36.0f * (1f
		// / 60f), which is 0.6 s. Inside the final parallel group, pushPause runs beside the alpha
		// call, so that group lasts at least 0.6 s.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(0, 0.6f))
				.end()

				.beginParallel()
				.push(createHitRecoilAnimation((short) 1410, 1, 14,
						2000f * (0f / 60f), 127f / 128f, user))
				.push(createDelayedCallback(1, 0, 0, 500, 0f, 624f))

				.push(createHitRecoilAnimation((short) 1420, 1, 14,
						750f, 127f / 128f, user))

				.push(createScaleAnimation(14, 2, 0f / 64f, 0.16f,
						-0.19995117f, 0.19995117f, 1))

				.push(createAlphaAnimation(14, 1))

				.push(playAutoEffect(392))
				.push(buildEffectTimeline(392, 1, 9, 8, 0.625f, 1f))
				.push(buildEffectTimeline(392, 0, 9, 8, 0.625f, 1f))
				.push(buildEffectTimeline(392, 2, 9, 8, 0.625f, 1f))
				.push(buildEffectTimeline(392, 4, 9, 8, 0.625f, 1f))

				.beginSequence()
				.pushPause(36.0f * (1f / 60f))
				.beginParallel()
				.push(createScaleAnimation(14, 2, 0f / 64f, 0.16f,
						0.19995117f, -0.19995117f, 1))
				.end()
				.end()
				.end()

				.beginParallel()
				.pushPause(36.0f * (1f / 60f))
				.push(createAlphaAnimation(14, 0))
				.end()

				.beginParallel()
				.end();

		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

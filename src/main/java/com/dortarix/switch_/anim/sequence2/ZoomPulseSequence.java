/*
 * Plays a battle animation for one party member that starts with a 0.6 pause instead of a
 * slide-in. Two hit-recoil and callback groups, with first arguments 2 and then 1, run in parallel
 * with a pair of color calls. A second color pair follows on its own. The final stage staggers
 * scale, the slide-in, effect 267 and the return with pauses.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ZoomPulseSequence extends BattleAnimation {

	public ZoomPulseSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// In the last stage, all offsets count from that stage's start. The scale call starts at
		// once, the slide-in and a hit-recoil call start after 0.2, and effect 267's two timelines
		// start with alpha, scale and another hit-recoil call after 0.4. The return and the alpha
		// call with 0 start after 0.6. The sequence ends when the latest of these nested
		// sub-sequences finishes.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6f)
				.end()
				.beginParallel()
					.push(createColorAnimation(14, 1, 0, 0.625f, 31))
					.push(createColorAnimation(14, 1, 0.625f, 0, 31))
					
					.push(createHitRecoilAnimation((short) 1463, 2, 14, 0f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 2, 14, 916.6667f, 0f, this.user))
					.push(createDelayedCallback(2, 0, -4000, 0, 0f, 880f))
					.push(createDelayedCallback(2, 1, 120, 0, 640f, 160f))
					
					.push(createHitRecoilAnimation((short) 1464, 1, 14, 0f, 0.625f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 916.6667f, 0f, this.user))
					.push(createHitRecoilAnimation((short) 1437, 1, 14, 1000f, 0.9921875f, this.user))
					.push(createDelayedCallback(1, 0, -4000, 0, 0f, 880f))
					.push(createDelayedCallback(1, 1, 127, 0, 640f, 160f))
				.end()
				.beginParallel()
					.push(createColorAnimation(14, 1, 0, 0.625f, 31))
					.push(createColorAnimation(14, 1, 0.625f, 0, 31))
				.end()
				.beginParallel()
					.push(createScaleAnimation(14, 2, 0.016f, 0.048f, 0.30004883f, -0.30004883f, 1))
					.beginSequence()
						.pushPause(0.2f)
						.beginParallel()
							.push(createSlideInAnimation(1, 0.4f))
							.push(createHitRecoilAnimation((short) 1427, 5, 16, 0f, 0f, this.user))
						.end()
					.end()
					
					.beginSequence()
						.pushPause(0.4f)
						.beginParallel()
							.push(playAutoEffect(267))
							.push(buildEffectTimeline(267, 0, 11, 8, 0.5f, 1))
							.push(buildEffectTimeline(267, 1, 11, 8, 0.5f, 1))
							.push(createAlphaAnimation(16, 1))
							.push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
							.push(createHitRecoilAnimation((short) 1424, 2, 16, 0f, 0.9375f, this.user))
						.end()
					.end()
					.beginSequence()
						.pushPause(0.6f)
						.beginParallel()
							.push(createReturnAnimation(0.4f))
							.push(createAlphaAnimation(16, 0))
						.end()
					.end()
				.end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

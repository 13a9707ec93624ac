/*
 * Builds and starts a battle animation that first waits 0.6 s and then runs a scale change with
 * two hit-recoil calls, then a slide-in. Next it plays effect 382 with alpha 1, two effect
 * timelines, the mirrored scale change and a hit-recoil, and it ends with alpha 0 and the return
 * slide.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ProtectedAnimation extends BattleAnimation {
	public ProtectedAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// The two scale calls pass 0.19995117f and -0.19995117f in opposite orders. Of the other
		// values, 0.8984375 is 115/128, 0.46875 is 30/64 and 0.9375 is 60/64.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				
				.pushPause(0.6f)
				.end()

				.beginParallel()
				.push(createScaleAnimation(14, 2, 0.032f, 0.064f,
						0.19995117f, -0.19995117f, 2))
				
				.push(createHitRecoilAnimation((short) 1489, 1, 14,
						2000f * (0f / 60f), 0.8984375f, user))
				.push(createHitRecoilAnimation((short) 1490, 2, 14,
						2000f * (0f / 60f), 0.46875f, user))
				.end()

				.beginParallel()
				
				.push(createSlideInAnimation(1, 0.4f))
				.end()

				.beginParallel()
				
				.push(playAutoEffect(382))
				
				.push(createAlphaAnimation(16, 1))
				.push(buildEffectTimeline(382, 0, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(382, 1, 11, 8, 0.5f, 1f))
				.push(createScaleAnimation(16, 2, 0.032f, 0.064f,
						-0.19995117f, 0.19995117f, 1))
				.push(createHitRecoilAnimation((short) 1420, 1, 16,
						2000f * (0f / 60f), 0.9375f, user))
				.end()

				.beginParallel()
				.push(createAlphaAnimation(16, 0))
				
				.push(createReturnAnimation(0.4f))
				.end()

				.beginParallel()
				.end();

		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

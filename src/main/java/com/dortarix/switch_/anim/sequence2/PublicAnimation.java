/*
 * Builds and starts a battle animation bracketed by two tweenMaterialsForType calls with first
 * argument 4 and last argument 0x5294. The first call goes from 0 to 48/64 and the last goes from
 * 48/64 back to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PublicAnimation extends BattleAnimation {
	public PublicAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// In the second group the return slide sits in a nested sequence behind a 0.2 s pause, so
		// it starts while the hit-recoil and effect 211 are running. The colour call with 0x0 then
		// goes from 0 to 0.75 in the third group and back in the fourth.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
				
				.push(tweenMaterialsForType(4, 0f, 48f / 64f, 8f / 64f, 0x5294))
				.end()

				.beginParallel()

				.push(createHitRecoilAnimation((short) 1509, 1, 14,
						2000 * (0f / 60f), 55f / 64f, user))

				.push(playAutoEffect(211))
				.push(buildEffectTimeline(211, 0, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(211, 1, 9, 8, 0.5f, 1f))
				
				.beginSequence()
				.pushPause(0.2f)
				.beginParallel()
				.push(createReturnAnimation(0.4f))
				.end()
				.end()
				
				.end()

				.beginParallel()
				.push(createHitRecoilAnimation((short) 1524, 2, 16,
						2000f * (0f / 60f), 60f / 64f, user))
				.push(createColorAnimation(16, 1f, 0f, 0.75f, 0x0))
				.push(createScaleAnimation(16, 2, 0.016f, 0.16f,
						0.30004883f, 0.30004883f, 1))
				.end()

				.beginParallel()
				
				.push(createColorAnimation(16, 1f, 0.75f, 0f, 0x0))
				
				.push(tweenMaterialsForType(4, 48f / 64f, 0f / 64f, 8f / 64f, 0x5294))
				.end()

				.beginParallel()
				.end();

		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

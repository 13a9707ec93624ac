/*
 * Builds and starts a battle animation whose first parallel group staggers its parts with nested
 * sequences. A final group runs the return slide beside the alpha call with 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashAnimation extends BattleAnimation {
	public FlashAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// In the first group a hit-recoil starts at once, the slide-in waits 0.08 s and the effect
		// 191 block waits 0.2 s. Each pushPause delays only its own branch, and the group ends
		// when its longest branch ends. 115f / 128f is 0.8984375.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createHitRecoilAnimation((short) 1421, 1, 14,
						2000f * (0f / 60f), 115f / 128f, user))
						
				.beginSequence()
				.pushPause(0.08f)
				.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.2f)
				.beginParallel()
				.push(playAutoEffect(191))


				.push(buildEffectTimeline(191, 0, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(191, 1, 11, 8, 0.5f, 1f))

				.push(createAlphaAnimation(16, 1))

				.push(createScaleAnimation(16, 2, 0.016f, 0.032f,
						0.30004883f, -0.30004883f, 1))

				.push(createHitRecoilAnimation((short) 1475, 1, 16,
						2000f * (0f / 60f), 45f / 64f, user))

				.push(createHitRecoilAnimation((short) 1376, 1, 16,
						500f, 0f, user))
				.push(createDelayedCallback(1, 1, 90, 0, 320f, 160f))

				.push(createHitRecoilAnimation((short) 1703, 2, 16,
						2000f * (0f / 60f), 60f / 64f, user))
						
				.end()
				.end()
				.end()

				.beginParallel()
				.push(createReturnAnimation(0.4f))

				.push(createAlphaAnimation(16, 0))
				.end()

				.beginParallel()
				.end();

		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

/*
 * Builds and starts a five-stage battle animation that opens and closes with 0.6 s pause groups
 * and has no slide-in or return call. A colour change with last argument 0x1F rises from 0 to 0.75
 * in the second group and falls back in the third, which also pauses 0.6 s.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PackageAnimation extends BattleAnimation {
	public PackageAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// The second group pairs hit-recoil calls at fourth arguments 0 and 166.67, then at 666.67
		// and 833.33. Each pair is followed by a delayed callback that differs only in its fifth
		// argument, 0f then 640f; 0.9921875 is 127/128. The fourth group combines movement, two
		// mirrored scale calls, three hit-recoils and effect 385 with two timelines.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.pushPause(0.6f)
				.end()

				.beginParallel()
				.push(createColorAnimation(14, 0.75f, 0, 0.75f, 0x1F))

				.push(createHitRecoilAnimation((short) 1463, 1, 14,
						2000f * (0f / 60f), 0.9921875f, user))
				.push(createHitRecoilAnimation((short) 1376, 1, 14,
						166.66667f, 0f, user))

				.push(createDelayedCallback(1, 0, 4000, 0, 0f, 160f))
				
				.push(createHitRecoilAnimation((short) 1463, 1, 14,
						666.6667f, 0.9921875f, user))
				.push(createHitRecoilAnimation((short) 1376, 1, 14,
						833.3333f, 0f, user))
				.push(createDelayedCallback(1, 0, 4000, 0, 640f, 160f))

				.push(createHitRecoilAnimation((short) 1440, 0, 14, 0f,
						55f / 64f, user))
				.push(createHitRecoilAnimation((short) 1440, 0, 14,
						666.6667f, 55f / 64f, user))
				.end()

				.beginParallel()
				.push(createColorAnimation(14, 0.75f, 0.75f, 0f, 0x1F))
				.pushPause(0.6f)
				.end()

				.beginParallel()
				.push(createMoveAnimation(14, 2, 0.016f, 0.032f,
						1f, 0.5f, 4))
				.push(createScaleAnimation(14, 2, 0.032f, 0.064f,
						0.19995117f, -0.19995117f, 2))

				.push(createHitRecoilAnimation((short) 1489, 1, 16,
						2000f * (0f / 60f), 0.8984375f, user))
				.push(createHitRecoilAnimation((short) 1489, 2, 16,
						166.66667f, 0.8984375f, user))
				.push(createHitRecoilAnimation((short) 1482, 1, 16,
						166.66667f, 0.9375f, user))

				.push(playAutoEffect(385))
				.push(buildEffectTimeline(385, 0, 11, 8, 0.4f, 1f))
				.push(buildEffectTimeline(385, 1, 11, 8, 0.4f, 1f))

				.push(createScaleAnimation(16, 2, 0.032f, 0.064f,
						-0.19995117f, 0.19995117f, 1))
				.end()

				.beginParallel()
				.pushPause(0.6f)
				.end()

				.beginParallel()
				.end();

		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

/*
 * Builds and starts a long battle animation whose middle parallel group works as a schedule: each
 * nested sequence pauses for its own offset from the group's start and then runs its parts. The
 * offsets are therefore absolute, not added together. The opening group slides in and raises the
 * tweenMaterialsForType value from 0 to 40/64; the closing group runs a 0.25 s return slide, alpha
 * 0 and the material value back to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseAnimation2 extends BattleAnimation {
	public PulseAnimation2(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// Effect 714 timelines follow that schedule: index 5 runs at once and index 6 at 0.12 s,
		// both with fourth argument 8. Indices 2, 3 and 4 then follow every 0.12 s from 0.24 s to
		// 1.32 s with fourth argument 11, and a second slide-in joins at 0.96 s. Alpha 1 comes at
		// 1.52 s. At 2.32 s two hit-recoils, a scale change, a movement and effect index 0 start,
		// with more effect timelines at 2.52 s and 2.72 s. The empty parallel group after this
		// adds no time.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
				
				.push(tweenMaterialsForType(4, 0f, 40f / 64f, 0.075f, 0x7FFF))
				.end()

				.beginParallel()
				.push(createHitRecoilAnimation((short) 1916, 1, 14,
						2000f * (0f / 60f), 40f / 64f, user))

				.push(createDelayedCallback(1, 1, 80, 0, 1600f,
						1600f))

				.push(playAutoEffect(714))
				.push(buildEffectTimeline(714, 5, 9, 8, 0.5f, 1f))
				
				.beginSequence()
				.pushPause(0.12f)
				.beginParallel()
				.push(buildEffectTimeline(714, 6, 9, 8, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.24f)
				.beginParallel()
				.push(buildEffectTimeline(714, 2, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.36f)
				.beginParallel()
				.push(buildEffectTimeline(714, 3, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.48f)
				.beginParallel()
				.push(buildEffectTimeline(714, 4, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.6f)
				.beginParallel()
				.push(buildEffectTimeline(714, 2, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.72f)
				.beginParallel()
				.push(buildEffectTimeline(714, 4, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.84f)
				.beginParallel()
				.push(buildEffectTimeline(714, 2, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(0.96f)
				.beginParallel()
				.push(buildEffectTimeline(714, 3, 9, 11, 0.5f, 1f))
				.push(createSlideInAnimation(1, 0.6f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(1.08f)
				.beginParallel()
				.push(buildEffectTimeline(714, 4, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(1.2f)
				.beginParallel()
				.push(buildEffectTimeline(714, 2, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(1.32f)
				.beginParallel()
				.push(buildEffectTimeline(714, 4, 9, 11, 0.5f, 1f))
				.end()
				.end()
				
				.beginSequence()
				.pushPause(1.52f)
				.beginParallel()
				.push(createAlphaAnimation(16, 1))
				.end()
				.end()

				.beginSequence()
				.pushPause(2.32f)
				.beginParallel()
				
				.push(createHitRecoilAnimation((short) 1867, 2, 16,
						2000f * (0f / 60f), 15f / 64f, user))
				
				.push(createHitRecoilAnimation((short) 1867, 2, 16,
						500f, 10f / 64f, user))
				
				.push(createScaleAnimation(16, 2, 0f / 64f, 0.096f,
						0.19995117f, -0.19995117f, 6))
				
				.push(createMoveAnimation(16, 2, 0 / 64f, 0.032f, 0.30004883f,
						0f, 20))
				.push(buildEffectTimeline(714, 0, 11, 8, 0.5f, 1f))
				.end()
				.end()

				.beginSequence()
				.pushPause(2.52f)
				.beginParallel()
				.push(buildEffectTimeline(714, 0, 11, 8, 0.5f, 1f))
				.push(buildEffectTimeline(714, 1, 11, 8, 0.5f, 1f))
				.end()
				.end()

				.beginSequence()
				.pushPause(2.72f)
				.beginParallel()
				.push(buildEffectTimeline(714, 1, 11, 8, 0.5f, 1f))
				.end()
				.end()

				.end()

				.beginParallel()
				.end()

				.beginParallel()
				.push(createReturnAnimation(0.25f))
				.push(createAlphaAnimation(16, 0))
				
				.push(tweenMaterialsForType(4, 40f / 64f, 0f / 64f, 0.075f, 0x7FFF))
				.end()
				
				.beginParallel()
				.end();

		// Only the outermost timeline is started; the nested sequences and groups run as its
		// children.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

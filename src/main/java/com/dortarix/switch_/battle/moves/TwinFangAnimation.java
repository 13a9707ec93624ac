/*
 * Builds two variants of one move's battle animation: chain() uses effect 335 and self() uses
 * effect 334. Both assemble a 0.6 s pause phase, a recoil-and-move phase, a slide-in phase whose
 * effect group waits 0.32 s, and a closing phase. Each starts the sequence on the tween manager
 * and hands it to the battle scene. chain() adds one more phase with its own recoils, effect part
 * and delayed scale and return calls.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TwinFangAnimation extends BattleAnimation {

	public TwinFangAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation chain() {
		// The closing phase here includes a 0.4 s pause, so it lasts at least that long. The extra
		// phase plays part 1 with 9 instead of 8. It waits 0.8 s before the scale call on 14 and
		// 1.4 s before a second return call with 0.6f.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.pushPause(0.6f)
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1447, 1, 14, 0f, 0.859375f, user))
				.push(createMoveAnimation(14, 2, 0.016f, 0.096f, 1f, 0f, 1))
			.end()
			.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
				.beginSequence()
					.pushPause(0.32f)
					.beginParallel()
						.push(playAutoEffect(335))
						.push(createAlphaAnimation(16, 1))
						.push(createColorAnimation(16, 0.75f, 0f, 0.75f, 0x5294))
						.push(buildEffectTimeline(335, 0, 11, 8, 0.5f, 1))
						.push(buildEffectTimeline(335, 2, 11, 8, 0.5f, 1))
						.push(buildEffectTimeline(335, 3, 11, 8, 0.5f, 1))
						.push(createHitRecoilAnimation((short) 1478, 1, 16, 0f, 0.8984375f, user))
						.push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.703125f, user))
					.end()
				.end()
			.end()
			.beginParallel()
				.push(createColorAnimation(16, 0.75f, 0.75f, 0f, 0x5294))
				.push(createAlphaAnimation(16, 0))
				.push(createReturnAnimation(0.4f))
				.pushPause(0.4f)
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1510, 1, 2, 0f, 0.9375f, user))
				.push(createHitRecoilAnimation((short) 1358, 2, 14, 833.3333f, 0.9375f, user))
				.push(buildEffectTimeline(335, 1, 11, 9, 0.5f, 1))
				.beginSequence()
					.pushPause(0.8f)
					.beginParallel()
					.push(createScaleAnimation(14, 2, 0f, 0.064f, 0.30004883f, -0.30004883f, 1))
				.end().end()
				.beginSequence()
					.pushPause(1.4f)
					.beginParallel()
					.push(createReturnAnimation(0.6f))
				.end().end()
			.end()
			.beginParallel()
			.end();
		// In the closing phase, the color call for 16 swaps 0f and 0.75f relative to the call in
		// the effect group.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}

	@Override
	public BattleAnimation self() {
		// Same layout as chain() through the closing phase, but it plays parts 0, 1 and 2 of
		// effect 334. Its closing phase has no pause, and it ends without the extra phase.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.pushPause(0.6f)
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1447, 1, 14, 0f, 0.859375f, user))
				.push(createMoveAnimation(14, 2, 0.016f, 0.096f, 1f, 0f, 1))
			.end()
			.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
				.beginSequence()
					.pushPause(0.32f)
					.beginParallel()
						.push(playAutoEffect(334))
						.push(createAlphaAnimation(16, 1))
						.push(createColorAnimation(16, 0.75f, 0f, 0.75f, 0x5294))
						.push(buildEffectTimeline(334, 0, 11, 8, 0.5f, 1))
						.push(buildEffectTimeline(334, 1, 11, 8, 0.5f, 1))
						.push(buildEffectTimeline(334, 2, 11, 8, 0.5f, 1))
						.push(createHitRecoilAnimation((short) 1478, 1, 16, 0f, 0.8984375f, user))
						.push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.703125f, user))
					.end()
				.end()
			.end()
			.beginParallel()
				.push(createColorAnimation(16, 0.75f, 0.75f, 0f, 0x5294))
				.push(createAlphaAnimation(16, 0))
				.push(createReturnAnimation(0.4f))
			.end()
			.beginParallel()
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.chain();
	}
}

/*
 * Builds and starts a five-phase Tween Engine timeline, and a sixth, empty group closes it. The
 * root sequence runs each parallel group only after the previous one ends. Phase one pushes
 * createSetFlagTween(2, true) with slide-in, background and material tweens. Phase two plays
 * hit-recoil, callback, effect and colour tweens. Phase three runs staged nested sequences. Phase
 * four pushes colour and material tweens with their values swapped, and phase five fades out with
 * the return.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroScene extends BattleAnimation {

	public BattleIntroScene(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// In phase two, 70000 / 30f is about 2333.33. Its last nested sequence holds only a 2.4
		// pause and an empty group, which keeps that phase open for at least 2.4 even if every
		// tween ends sooner. In phase three, pauses of 6.0f/25 = 0.24 and 7.0f/25 = 0.28 stagger
		// its two inner groups, and 25000 / 100f is 250. The createSetFlagTween calls with false
		// for 0 and 1 in phase three are paired with calls with true in phase five, after pauses
		// of 0.04 and 2f/25 = 0.08.
		mainTimeline = Timeline.createSequence().beginParallel()
 			.push(createSlideInAnimation(0, 0.4f))
 			.push(createBackgroundTween(14))
 			.push(createSetFlagTween(2, true))
 			.push(tweenMaterialsForType(4, 0.0f, 0.625f, 0.075f, 0))
 			.end()
 			.beginParallel()
 				.push(createHitRecoilAnimation((short) 1876, 1, 14, 0.0f, 127/128f, user))
 				.push(createHitRecoilAnimation((short) 1561, 1, 14, 1083.3334f, 127/128f, user))
 				.push(createHitRecoilAnimation((short) 1425, 2, 14, 1083.3334f, 100/128f, user))
 				.push(createDelayedCallback(2, 1, 100, 0, 2080f, 320f))
 				.push(createHitRecoilAnimation((short) 1438, 1, 14, 70000 / 30f, 127/128f, user))

 				.push(playAutoEffect(728))

 				.push(buildEffectTimeline(728, 3, 9, 8, 0.5f, 1.0f))
 				.push(buildEffectTimeline(728, 4, 9, 8, 0.5f, 1.0f))

 				.push(buildEffectTimeline(728, 5, 9, 8, 0.5f, 1.0f))
 				.push(buildEffectTimeline(728, 6, 9, 8, 0.5f, 1.0f))

 		 		.push(buildEffectTimeline(728, 12, 9, 8, 0.5f, 1.0f))
 				.push(buildEffectTimeline(728, 13, 9, 8, 0.5f, 1.0f))
 			.push(createColorAnimation(14, 0.75f, 0.0f, 0.625f, 18))
 			.beginSequence()
	 			.pushPause(2.4f)
 				.beginParallel()
 				.end()
 			.end()
 			.end()
 			.beginParallel()
	 			.push(tweenMaterialsForType(4, 0.625f, 1.0f, 0.075f, 0))
	 			.push(createSlideInAnimation(1, 0.25f))

	 			.beginSequence()
	 			.pushPause(6.0f/25)
	 				.beginParallel()
	 					.push(createHitRecoilAnimation((short) 1885, 1, 16, 0.0f, 127/128f, user))
	 					.push(createHitRecoilAnimation((short) 1991, 2, 16, 25000 / 100f, 127/128f, user))
	 					.push(createSetFlagTween(0, false))
	 					.push(createSetFlagTween(1, false))
	 				.end()
	 			.end()
	 			.beginSequence()

	 				.pushPause(7.0f/25)
	 				.beginParallel()
	 				.push(tweenMaterialsForType(3, 1.0f, 0.0f, 0.075f, 0))
		 			.push(createAlphaAnimation(16, 1))

	 				.push(buildEffectTimeline(728, 9, 11, 8, 0.5f, 1.0f))
	 				.push(buildEffectTimeline(728, 10, 11, 8, 0.5f, 1.0f))
	 				.push(buildEffectTimeline(728, 11, 11, 8, 0.5f, 1.0f))
	 				.push(buildEffectTimeline(728, 0, 11, 8, 0.5f, 1.0f))
	 				.push(buildEffectTimeline(728, 1, 11, 8, 0.5f, 1.0f))
	 				.push(buildEffectTimeline(728, 7, 11, 8, 0.5f, 1.0f))
	 				.push(buildEffectTimeline(728, 8, 11, 8, 0.5f, 1.0f))
	 				.push(buildEffectTimeline(728, 2, 11, 8, 0.5f, 1.0f))
		 			.push(createCameraTween(2, 0, 8, 0.032f))
		 			.push(createScaleAnimation(16, 2, 0.0f, 0.032f, -0.19995117f, 0.19995117f, 6))
	 				.push(createColorAnimation(16, 0.75f, 0.0f, 0.625f, 18))
	 				.push(createMoveAnimation(16, 2, 0.0f, 0.032f, 1f, 0.0f, 12))
	 				.end()
	 			.end()
 			.end()
 			.beginParallel()
 				.push(createColorAnimation(14, 0.75f, 0.625f, 0.0f, 18))
 				.push(createColorAnimation(16, 0.75f, 0.625f, 0.0f, 18))
 				.push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.075f, 0))
 			.end()
 			.beginParallel()
 				.beginSequence()
	 				.pushPause(0.04f)
	 				.beginParallel()
	 					.push(createSetFlagTween(0, true))
	 					.push(createSetFlagTween(1, true))
	 				.end()
	 			.end()
 				.beginSequence()
		 			.pushPause(2f/25)
	 				.beginParallel()
	 				.push(tweenMaterialsForType(4, 1.0f, 0.0f, 0.075f, 0))
		 			.push(createAlphaAnimation(16, 0))
					.push(createReturnAnimation(9.0f/30))
			.end()
			.end()

 		.end()
 		.beginParallel()

 		.end();
 		// Start comes after the last end(), since the Tween Engine rejects pushes into a started
 		// timeline and throws on an end() with no open group.
 		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

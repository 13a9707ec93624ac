/*
 * Builds the battle animation for one move from effect 574. self() runs a tween-engine sequence of
 * an opening phase, a main phase and a closing phase, starts it and registers it with the battle
 * scene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinSlamAnimation extends BattleAnimation {

	public SpinSlamAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// In the main phase, part 2 of effect 574 plays at once and again 0.48 s later. The group
		// at 1.68 s holds the late recoils, a delayed callback and the color, alpha and move
		// calls, so this phase runs at least 1.68 s. The closing phase repeats the material and
		// color calls with their second and third values swapped.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
			.end()
			.beginParallel()
				.push(tweenMaterialsForType(4, 0f, 0.8125f, 0.1f, 0x294A))
				.push(createHitRecoilAnimation((short) 1455, 1, 14, 0f, 0.9921875f, this.user))
				.push(createHitRecoilAnimation((short) 1427, 2, 14, 0f, 0.546875f, this.user))
				.push(createHitRecoilAnimation((short) 1427, 2, 14, 500f, 0.546875f, this.user))
				.push(playAutoEffect(574))
				.push(buildEffectTimeline(574, 0, 9, 8, 0.25f, 1))
				.push(buildEffectTimeline(574, 1, 9, 8, 0.25f, 1))
				.push(buildEffectTimeline(574, 2, 9, 8, 0.25f, 1))
				.push(createReturnAnimation(0.75f))
				.beginSequence()
					.pushPause(0.48f)
					.beginParallel()
					.push(buildEffectTimeline(574, 2, 9, 8, 0.25f, 1))
				.end().end()
				.beginSequence()
					.pushPause(1.68f)
					.beginParallel()
					.push(createHitRecoilAnimation((short) 1450, 2, 16, 0f, 0.390625f, this.user))
					.push(createDelayedCallback(2, 1, 50, 0, 560.0f, 400.0f))
					.push(createHitRecoilAnimation((short) 1376, 2, 16, 1000f, 0f, this.user))
					.push(createColorAnimation(16, 0.75f, 0f, 0.375f, 0x1405))
					.push(createAlphaAnimation(16, 1))
					.push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0f, 12))
				.end().end()
			.end()
			.beginParallel()
				.push(tweenMaterialsForType(4, 0.8125f, 0f, 0.1f, 0x294A))
				.push(createColorAnimation(16, 0.75f, 0.375f, 0f, 0x1405))
				.push(createAlphaAnimation(16, 0))
			.end()
			.beginParallel()
			.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

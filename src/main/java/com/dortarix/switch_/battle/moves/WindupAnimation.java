/*
 * Builds the battle animation for one move from effect 574. self() runs an opening phase, a main
 * phase and a closing phase in one tween-engine sequence, starts it and registers it with the
 * battle scene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WindupAnimation extends BattleAnimation {

	public WindupAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The main phase starts the material, recoil, callback, effect and return calls together,
		// and only the color, alpha and move calls wait 1.2 s. The closing phase repeats the
		// material and color calls with their second and third values swapped, and repeats the
		// alpha call with 0.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1519, 1, 14, 0f, 0.78125f, this.user))
				.push(createHitRecoilAnimation((short) 1418, 2, 14, 0f, 0.8984375f, this.user))
				.push(createHitRecoilAnimation((short) 1376, 2, 14, 1833.3334f, 0f, this.user))
				.push(createDelayedCallback(2, 0, 0, 4000, 0f, 2048f))
				.push(tweenMaterialsForType(4, 0f, 0.8125f, 0.1f, 0x294A))
				.push(playAutoEffect(574))
				.push(buildEffectTimeline(574, 0, 9, 8, 0.25f, 1))
				.push(buildEffectTimeline(574, 1, 9, 8, 0.25f, 1))
				.push(buildEffectTimeline(574, 2, 9, 8, 0.25f, 1))
				.push(createReturnAnimation(0.75f))
				.beginSequence()
					.pushPause(1.2f)
					.beginParallel()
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

/*
 * Builds the battle animation for one move from effect 205. self() starts a three-phase
 * tween-engine sequence, registers it with the battle scene and returns the base self() result.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShockwaveAnimation extends BattleAnimation {

	public ShockwaveAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Effect parts 0 to 4 start together with the slide-in and the recoils, while the move
		// call waits 0.2 s. The closing phase sets the alpha for 14 to 0 after the earlier 1, and
		// passes 0.25f to the return call, the same value given to the slide-in.
		mainTimeline = Timeline.createSequence()
		.beginParallel()
			.push(createSlideInAnimation(1, 0.25f))
			.push(createAlphaAnimation(14, 1))
			.push(createHitRecoilAnimation((short) 1491, 2, 16, 333.33334f, 0.625f, this.user))
			.push(createHitRecoilAnimation((short) 1720, 1, 16, 333.33334f, 0.9921875f, this.user))
			.push(playAutoEffect(205))
			.push(buildEffectTimeline(205, 0, 11, 8, 0.5f, 1))
			.push(buildEffectTimeline(205, 1, 11, 8, 0.5f, 1))
			.push(buildEffectTimeline(205, 2, 11, 8, 0.5f, 1))
			.push(buildEffectTimeline(205, 3, 11, 8, 0.5f, 1))
			.push(buildEffectTimeline(205, 4, 11, 8, 0.5f, 1))
			.beginSequence()
				.pushPause(0.2f)
				.beginParallel()
				.push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
			.end().end()
		.end()
		.beginParallel()
			.push(createAlphaAnimation(14, 0))
			.push(createReturnAnimation(0.25f))
		.end()
		.beginParallel()
		.end();
		this.mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

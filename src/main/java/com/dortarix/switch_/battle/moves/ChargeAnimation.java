/*
 * Builds the battle animation for one move from effect 575. self() runs an opening phase, a main
 * phase and a closing phase in one tween-engine sequence, starts it, hands the same timeline to
 * the battle scene and returns the base self() result.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ChargeAnimation extends BattleAnimation {

	public ChargeAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// In the main phase, four nested sequences wait 0.2, 0.3, 0.7 and 0.8 s before their
		// groups, which staggers the effect parts. For example, parts 3 and 4 first play at 0.2 s
		// and again at 0.7 s. The alpha call for 16 with 1 at 0.7 s is paired with the call with 0
		// in the closing phase.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createSlideInAnimation(1, 0.4f))
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1435, 1, 16, 0f, 0.8984375f, this.user))
				.push(createHitRecoilAnimation((short) 1514, 2, 16, 500f, 0.9375f, this.user))
				.push(createHitRecoilAnimation((short) 1514, 2, 16, 1083.3334f, 0.9375f, this.user))
				.push(playAutoEffect(575))
				.push(buildEffectTimeline(575, 2, 11, 8, 0.5f, 1))
				.beginSequence()
					.pushPause(0.2f)
					.beginParallel()
					.push(buildEffectTimeline(575, 3, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(575, 4, 11, 8, 0f, 1))
				.end().end()
				.beginSequence()
					.pushPause(0.3f)
					.beginParallel()
					.push(buildEffectTimeline(575, 1, 11, 8, 0.5f, 1))
					.push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.30004883f, 0f, 12))
					.push(buildEffectTimeline(575, 0, 11, 8, 0.5f, 1))
				.end().end()
				.beginSequence()
					.pushPause(0.7f)
					.beginParallel()
					.push(buildEffectTimeline(575, 3, 11, 8, 0.5f, 1))
					.push(createAlphaAnimation(16, 1))
					.push(buildEffectTimeline(575, 4, 11, 8, 0.5f, 1))
				.end().end()
				.beginSequence()
					.pushPause(0.8f)
					.beginParallel()
					.push(buildEffectTimeline(575, 1, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(575, 0, 11, 8, 0.5f, 1))
				.end().end()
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

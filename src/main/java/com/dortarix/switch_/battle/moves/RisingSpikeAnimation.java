/*
 * Builds the battle animation for one move from effect 417. self() starts a three-phase
 * tween-engine sequence and registers it with the battle scene as its action timeline.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RisingSpikeAnimation extends BattleAnimation {

	public RisingSpikeAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// There is no opening phase, so the recoils, effect and tweens all start at once. The
		// second phase holds only the alpha call for 16 with 0, which follows the call with 1.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1420, 1, 16, 0f, 0.8984375f, user))
				.push(createHitRecoilAnimation((short) 1424, 2, 16, 83.333336f, 0.78125f, user))
				.push(playAutoEffect(417))
				.push(buildEffectTimeline(417, 0, 11, 8, 0.5f, 1))
				.push(createAlphaAnimation(16, 1))
				.push(createScaleAnimation(16, 2, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
			.end()
			.beginParallel()
				.push(createAlphaAnimation(16, 0))
			.end()
			.beginParallel()
			.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

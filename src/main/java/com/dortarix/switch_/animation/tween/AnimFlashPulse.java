/*
 * Drives three recoils with a scale and two move tweens between 0.6 pauses.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimFlashPulse extends BattleAnimation {

	public AnimFlashPulse(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Three recoils start together with a scale tween; the third passes 416.66666 where the
		// others pass 0. A move by 8 then runs alone, and the next group pairs a scale tween with
		// a move by -8, so the two move offsets are equal and opposite.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6F)
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short)1437, 1, 14, 0.0F, 0.9375F, user))
					.push(createHitRecoilAnimation((short)1452, 2, 14, 0.0F, 0.78125F, user))
					.push(createHitRecoilAnimation((short)1452, 1, 14, 416.66666F, 0.390625F, user))
					.push(createScaleAnimation(14, 1, 0.0F, 0.128F, 0.0F, 1.0F, 0))
				.end()
				.beginParallel()
					.push(createMoveAnimation(14, 1, 0.0F, 0.016F, 0.0F, 8.0F, 0))
				.end()
				.beginParallel()
					.push(createScaleAnimation(14, 0, 0.0F, 0.0F, 1.0F, 1.0F, 0))
					.push(createMoveAnimation(14, 1, 0.0F, 0.256F, 0.0F, -8.0F, 0))
				.end()
				.beginParallel()
					.pushPause(0.6F)
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

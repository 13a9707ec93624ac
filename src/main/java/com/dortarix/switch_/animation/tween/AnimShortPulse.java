/*
 * Raises type 2 materials to 0.625 while effect 407 and recoil 1562 play, then lowers them again.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimShortPulse extends BattleAnimation {

	public AnimShortPulse(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The lowering tween, with argument 0.025, starts only after the first group's effect
		// timeline and recoil also finish, because sequence groups wait for their longest child.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenMaterialsForType(2, 0.0F, 0.625F, 0.075F, 0))
					.push(playAutoEffect(407))
					.push(buildEffectTimeline(407, 0, 0, 8, 0.4F, 1.0F))
					.push(createHitRecoilAnimation((short)1562, 1, 2, 0.0F, 0.78125F, user))
				.end()
				.beginParallel()
					.push(tweenMaterialsForType(2, 0.625F, 0.0F, 0.025F, 0))
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

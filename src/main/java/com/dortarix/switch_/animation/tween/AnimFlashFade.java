/*
 * Flashes colour arguments 9, 11 and 13 up and back down around a return tween, all within one
 * parallel group.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimFlashFade extends BattleAnimation {

	public AnimFlashFade(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Colours 9, 11 and 13 go to 1 at once, the return tween starts 0.4 into the group and the
		// colours fall from 1 to 0 from 0.7. The 1.75 pause keeps the group open at least that
		// long even if its tweens finish sooner.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createColorAnimation(9, 0.25F, 1.0F, 1.0F, 0))
					.push(createColorAnimation(11, 0.25F, 1.0F, 1.0F, 0))
					.push(createColorAnimation(13, 0.25F, 1.0F, 1.0F, 0))
					.pushPause(1.75F)
					.beginSequence()
						.pushPause(0.4F)
						.beginParallel()
							.push(createReturnAnimation(0.75F))
						.end()
					.end()
					.beginSequence()
						.pushPause(0.7F)
						.beginParallel()
							.push(createColorAnimation(9, 0.5F, 1.0F, 0.0F, 0))
							.push(createColorAnimation(11, 0.5F, 1.0F, 0.0F, 0))
							.push(createColorAnimation(13, 0.5F, 1.0F, 0.0F, 0))
						.end()
					.end()
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

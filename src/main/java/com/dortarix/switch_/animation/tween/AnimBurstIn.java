/*
 * Builds a staged burst timeline for the user around effect 416, starts it on the tween manager
 * and makes it the scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimBurstIn extends BattleAnimation {

	public AnimBurstIn(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// After a 0.6 pause, type 4 materials rise to 0.75 with a background tween, then type 3
		// materials fall to 0 while flag 2 is set and flags 0 and 1 are cleared. The fourth group
		// starts the camera tween, effect 416 with its timelines for indices 0 to 3, a recoil and
		// a colour tween to 0.75; its nested sequence begins the colour tween back to 0 only 0.4
		// after the group starts. The fifth group restores flags 0 and 1 and the type 3 materials,
		// and a final 0.6 pause closes the sequence.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.pushPause(0.6F)
			.end()
			.beginParallel()
				.push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.025F, 0))
				.push(createBackgroundTween(28))
			.end()
			.beginParallel()
				.push(tweenMaterialsForType(3, 0.75F, 0.0F, 0.1F, 0))
				.push(createSetFlagTween(2, true))
				.push(createSetFlagTween(0, false))
				.push(createSetFlagTween(1, false))
			.end()
			.beginParallel()
				.push(createCameraTween(1, 60, 0, 1.92F))
				.push(playAutoEffect(416))
				.push(createHitRecoilAnimation((short)1810, 1, 14, 0.0F, 0.9921875F, user))
				.push(buildEffectTimeline(416, 0, 9, 8, 0.4F, 1.0F))
				.push(buildEffectTimeline(416, 1, 9, 8, 0.4F, 1.0F))
				.push(buildEffectTimeline(416, 2, 9, 8, 0.4F, 1.0F))
				.push(buildEffectTimeline(416, 3, 9, 8, 0.4F, 1.0F))
				.push(createColorAnimation(14, 0.75F, 0.0F, 0.75F, 20810))
				.beginSequence()
					.pushPause(0.4F)
					.beginParallel()
						.push(createColorAnimation(14, 0.75F, 0.75F, 0.0F, 20810))
					.end()
				.end()
			.end()
			.beginParallel()
				.push(tweenMaterialsForType(3, 0.0F, 0.75F, 0.075F, 0))
				.push(createSetFlagTween(0, true))
				.push(createSetFlagTween(1, true))
				.push(tweenMaterialsForType(2, 0.75F, 0.0F, 0.075F, 0))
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

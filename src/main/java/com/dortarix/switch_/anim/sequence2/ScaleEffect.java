/*
 * Plays effect 0x1d6 for the user between a slide-in and a return and registers the timeline with
 * the tween manager and the battle scene. The type-4 material tint goes up with the effect and
 * comes back down in its own phase. Ending the tint and calling the return happen in separate
 * top-level blocks, so the return starts only after the tint-down block has finished.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScaleEffect extends BattleAnimation {

	public ScaleEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The second slide-in, recoil, move and effect part 0 start 0.6 s into the main phase, and
		// that phase lasts until the longest of them ends.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.3f))
				.end()
				.beginParallel()
					.push(playAutoEffect(0x1d6))
					.push(tweenMaterialsForType(4, 0.0f, 0.375f, 0.1f, 0x3de))
					.push(buildEffectTimeline(0x1d6, 1, 9,11, 0.5f, 1.0f))
					.beginSequence()
						.pushPause(0.6f)
						.beginParallel()
							.push(createSlideInAnimation(1, 0.25f))
							.push(createHitRecoilAnimation((short) 0x0749, 2, 16, 0.0f, 0.625f, user))
							.push(createMoveAnimation(16, 2, 0.032f, 0.032f, 0.5f, 0.0f, 4))
							.push(buildEffectTimeline(0x1d6, 0,11,8, 0.5f, 1.0f))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(tweenMaterialsForType(4, 0.375f, 0.0f, 0.1f, 0x3de))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.3f))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
				.end();

		// The timeline is started only after it has been completely built.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

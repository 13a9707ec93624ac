/*
 * Plays effect 0x182 for the user after a 0.4 s wait and registers the timeline with the tween
 * manager and the battle scene. Recoils, effect parts 0 and 1, and alpha target 14 start together.
 * A nested sequence delays tinting, moving and scaling of target 14, and the closing phase undoes
 * the tint and alpha and calls createReturnAnimation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FloatEffect extends BattleAnimation {

	public FloatEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Counting the opening wait, the tint, move and scale group starts at 0.4 + 0.2 = 0.6 s;
		// the closing phase waits for the longest tween in the middle block to finish.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.4f)
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x05CB, 1, 14, 0.0f, 0.859375f, user))
					.push(createHitRecoilAnimation((short) 0x05C8, 2, 14, 0.0f, 0.625f, user))
					.push(createHitRecoilAnimation((short) 0x0560, 2, 14, 1166.6666f, 0.0f, user))
					.push(playAutoEffect(0x182))
					.push(buildEffectTimeline(0x182, 0, 9, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x182, 1, 9, 8, 0.5f, 1.0f))
					.push(createAlphaAnimation(14, 1))
					.beginSequence()
						.pushPause(0.2f)
						.beginParallel()
							.push(createColorAnimation(14, 1.0f, 0.0f, 0.625f, 0x7FFF))
							.push(createMoveAnimation(14, 2, 0.016f, 0.016f, 0.19995117f, 0.0f, 4))
							.push(createScaleAnimation(14, 2, 0.016f, 0.16f, 0.100097656f, -0.100097656f, 1))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createColorAnimation(14, 1.0f, 0.625f, 0.0f, 0x7FFF))
					.push(createReturnAnimation(0.4f))
					.push(createAlphaAnimation(14, 0))
				.end()
				.beginParallel()
				.end();

		// The timeline is started only after it has been completely built.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

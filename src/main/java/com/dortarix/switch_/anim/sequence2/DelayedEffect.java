/*
 * Plays effect 0x2a7 for the user as a two-phase Tween Engine sequence and registers the running
 * timeline with the manager and the battle scene. The second phase holds both the strikes and the
 * exit: its nested sequences start a five-hit volley, replay effect part 0 and then fade out, so
 * there is no separate closing phase before the trailing empty block.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedEffect extends BattleAnimation {

	public DelayedEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The first phase pairs two recoil calls that differ only in the fourth argument (0 versus
		// 666.6667) and the last argument, and it sets the earliest point at which the second
		// phase can begin.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
						.push(createHitRecoilAnimation((short) 0x0592, 1, 14, 0.0f, 0.625f, user))
						.push(createHitRecoilAnimation((short) 0x0592, 1, 14, 666.6667f, 0.3125f, user))
						.push(createSlideInAnimation(0, 0.3f))
						.push(playAutoEffect(0x2a7))
				.end()
				.beginParallel()
						.push(buildEffectTimeline(0x2a7, 0, 11, 8, 0.25f, 1.0f))
						.push(createHitRecoilAnimation((short) 0x05A4, 1, 14, 0.0f, 0.9921875f, user))
						.push(createAlphaAnimation(14, 1))
						.push(buildEffectTimeline(0x2a7, 1, 9, 8, 0.25f, 1.0f))
						.beginSequence()
								.pushPause(0.32f)
								.beginParallel()
									.push(createSlideInAnimation(1, 0.25f))
									.push(createScaleAnimation(16, 2, 0.0f, 0.064f, -0.19995117f, 0.19995117f, 6))
									.push(createHitRecoilAnimation((short) 0x058C, 1, 16, 0.0f, 0.859375f, user))
									.push(createHitRecoilAnimation((short) 0x058C, 2, 16, 166.66667f, 0.78125f, user))
									.push(createHitRecoilAnimation((short) 0x058C, 1, 16, 333.33334f, 0.9375f, user))
									.push(createHitRecoilAnimation((short) 0x058C, 2, 16, 500.0f, 0.9921875f, user))
									.push(createHitRecoilAnimation((short) 0x058C, 1, 16, 666.6667f, 0.9921875f, user))
								.end()
						.end()
						.beginSequence()
							.pushPause(0.52f)
							.beginParallel()
								.push(buildEffectTimeline(0x2a7, 0, 11, 8, 0.5f, 1.0f))
							.end()
						.end()
						.beginSequence()
							.pushPause(0.72f)
							.beginParallel()
								.push(createReturnAnimation(0.3f))
								.push(createAlphaAnimation(14, 0))
								.push(createAlphaAnimation(16, 0))
							.end()
						.end()
				.end()
				.beginParallel()
				.end();

		// Starting here, after every push, means the tween manager advances the complete tree; the
		// scene then receives a timeline that is already running.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		// The value returned is whatever the base class's self() gives back once mainTimeline
		// holds this sequence.
		return super.self();
	}
}

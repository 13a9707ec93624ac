/*
 * Plays effect 0x232 parts 0 to 2 for the user after a slide-in and registers the running timeline
 * with the tween manager and the battle scene. Recoils, one delayed callback and alpha target 16
 * set to 1 start with the effect. A scale call follows 0.6 s later, and a closing phase calls
 * createReturnAnimation and fades alpha 16 to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PopupEffect extends BattleAnimation {

	public PopupEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The main phase starts only after the slide-in block ends, and the closing phase waits
		// for both the scale call and the longest effect timeline in the main phase.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(1, 0.4f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x05BF, 1, 16, 0.0f, 0.859375f, user))
					.push(createDelayedCallback(1, 0, -4000, 3000, 0, 0x500))
					.push(createHitRecoilAnimation((short) 0x0590, 2, 16, 666.6667f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x05BD, 1, 16, 666.6667f, 0.78125f, user))
					.push(playAutoEffect(0x232))
					.push(buildEffectTimeline(0x232, 0, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x232, 1, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x232, 2, 11, 8, 0.5f, 1.0f))
					.push(createAlphaAnimation(16, 1))
					.beginSequence()
						.pushPause(0.6f)
						.beginParallel()
							.push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 3))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
					.push(createAlphaAnimation(16, 0))
				.end()
				.beginParallel()
				.end();

		// The timeline is started only after it has been completely built.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

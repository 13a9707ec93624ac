/*
 * Plays effects 0x27d and 0x27e together for the user after a 0.6 s wait and registers the
 * timeline with the tween manager and the battle scene. Within the main phase, four nested
 * sequences alternate a slide-in and a strike group twice. A closing phase fades alpha target 16
 * to 0 and calls createReturnAnimation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiStepEffect extends BattleAnimation {

	public MultiStepEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Offsets in the nested sequences count from the start of the main phase, which begins at
		// 0.6 s, so the slide-ins start at 0.9 s and 1.9 s and the strike groups at 1.6 s and 2.6
		// s. The two strike groups make the same recoil, alpha and scale calls, but only the first
		// one also replays effect timelines. The main phase lasts until its longest child ends,
		// and the last strike group starts 2.0 s into it, so the closing phase begins no earlier
		// than 2.6 s. Moving any pause changes that absolute schedule.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6f)
				.end()
				.beginParallel()
					.push(playAutoEffect(0x27d))
					.push(playAutoEffect(0x27e))
					.push(createHitRecoilAnimation((short) 0x057F, 1, 16, 0.0f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x0560, 1, 16, 1000.0f, 0.0f, user))
					.push(createDelayedCallback(1, 0, 0, -1000, 0, 0x1e0))
					.push(createDelayedCallback(1, 1, 120, 0, 0x280, 0x140))
					.push(buildEffectTimeline(0x27d, 0, 9, 11, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x27d, 2, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x27e, 0, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x27e, 1, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x27e, 2, 11, 8, 0.5f, 1.0f))
					.beginSequence()
						.pushPause(0.3f)
						.beginParallel()
							.push(createSlideInAnimation(1, 0.5f))
						.end()
					.end()
					.beginSequence()
						.pushPause(1.0f)
						.beginParallel()
							.push(createHitRecoilAnimation((short) 0x0590, 2, 16, 0.0f, 0.9375f, user))
							.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 166.66667f, 0.9375f, user))
							.push(createAlphaAnimation(16, 1))
							.push(createScaleAnimation(16, 2, 0.0f, 0.048f, 0.30004883f, -0.30004883f, 4))
							.push(buildEffectTimeline(0x27d, 1, 9, 11, 0.5f, 1.0f))
							.push(buildEffectTimeline(0x27d, 3, 11, 8, 0.5f, 1.0f))
							.push(buildEffectTimeline(0x27e, 0, 11, 8, 0.5f, 1.0f))
							.push(buildEffectTimeline(0x27e, 1, 11, 8, 0.5f, 1.0f))
							.push(buildEffectTimeline(0x27e, 2, 11, 8, 0.5f, 1.0f))
						.end()
					.end()
					.beginSequence()
						.pushPause(1.3f)
						.beginParallel()
							.push(createSlideInAnimation(1, 0.5f))
						.end()
					.end()
					.beginSequence()
						.pushPause(2.0f)
						.beginParallel()
							.push(createHitRecoilAnimation((short) 0x0590, 2, 16, 0.0f, 0.9375f, user))
							.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 166.66667f, 0.9375f, user))
							.push(createAlphaAnimation(16, 1))
							.push(createScaleAnimation(16, 2, 0.0f, 0.048f, 0.30004883f, -0.30004883f, 4))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createAlphaAnimation(16, 0))
					.push(createReturnAnimation(0.4f))
				.end()
				.beginParallel()
				.end();

		// The complete tree is pushed before start; the manager then drives it, and the scene
		// receives it while it is running.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		// The base self() is reached only after mainTimeline and the scene both refer to this
		// sequence.
		return super.self();
	}
}

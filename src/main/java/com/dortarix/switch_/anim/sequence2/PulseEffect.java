/*
 * Puts almost the whole animation in one opening parallel phase: a slide-in, alpha target 14 set
 * to 1, recoils and effect 0x16d parts 0 to 3. It then registers the timeline with the tween
 * manager and the battle scene. Two nested sequences raise and lower the type-4 material tint, and
 * a closing phase fades alpha 14 and calls createReturnAnimation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseEffect extends BattleAnimation {

	public PulseEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Three recoils share the first argument 0x05FE, with fourth arguments stepping 0, 500 and
		// 1000. The material tint up (0 to 0.75) starts at 1.2 s and the tint down (0.75 to 0)
		// starts at 1.28 s, both from the timeline's start because this is the first block.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(1, 0.4f))
					.push(createAlphaAnimation(14, 1))
					.push(createHitRecoilAnimation((short) 0x05FE, 1, 16, 0.0f, 0.859375f, user))
					.push(createHitRecoilAnimation((short) 0x05FE, 1, 16, 500.0f, 0.859375f, user))
					.push(createHitRecoilAnimation((short) 0x05FE, 1, 16, 1000.0f, 0.859375f, user))
					.push(createHitRecoilAnimation((short) 0x05B5, 2, 16, 1166.6666f, 0.9375f, user))
					.push(playAutoEffect(0x16d))
					.push(buildEffectTimeline(0x16d, 0, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x16d, 1, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x16d, 2, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x16d, 3, 11, 8, 0.5f, 1.0f))
					.beginSequence()
					.pushPause(1.2f)
						.beginParallel()
							.push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0x7FFF))
						.end()
					.end()
					.beginSequence()
					.pushPause(1.28f)
						.beginParallel()
							.push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0x7FFF))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 0))
					.push(createReturnAnimation(0.4f))
				.end()
				.beginParallel()
				.end();

		// Every push happens before start, so the manager receives the whole tree at once.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

/*
 * Flashes effect 0x279 in two back-to-back parallel phases, then fades alpha target 16 back to 0,
 * with no slide-in or return call. The first phase also calls playAutoEffect and sets alpha 16 to
 * 1.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashEffect2 extends BattleAnimation {

	public FlashEffect2(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The two main phases repeat the same pair of recoil calls and the same scale call; only
		// the effect parts differ, 1, 4 and 5 first and then 0, 2 and 3. Because they sit in a
		// sequence, the second pair starts only after every tween in the first block has finished.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x058C, 1, 16, 0.0f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x05C3, 2, 16, 0.0f, 0.234375f, user))
					.push(playAutoEffect(0x279))
					.push(buildEffectTimeline(0x279,1, 11,8,0.5f,1.0f))
					.push(buildEffectTimeline(0x279,4, 11,8,0.5f,1.0f))
					.push(buildEffectTimeline(0x279,5, 11,8,0.5f,1.0f))
					.push(createAlphaAnimation(16,1))
					.push(createScaleAnimation(16,2,0.016f,0.032f,-0.19995117f,0.19995117f,1))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x058C, 1, 16, 0.0f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x05C3, 2, 16, 0.0f, 0.234375f, user))
					.push(buildEffectTimeline(0x279,0, 11,8,0.5f,1.0f))
					.push(buildEffectTimeline(0x279,2, 11,8,0.5f,1.0f))
					.push(buildEffectTimeline(0x279,3, 11,8,0.5f,1.0f))
					.push(createScaleAnimation(16,2,0.016f,0.032f,-0.19995117f,0.19995117f,1))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(16, 0))
				.end()
				.beginParallel()
				.end();

		// Starting the timeline and then passing it to the scene means the scene always holds an
		// already running timeline.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

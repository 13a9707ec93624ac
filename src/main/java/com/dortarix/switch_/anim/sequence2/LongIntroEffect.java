/*
 * Runs a long Tween Engine sequence for the user and registers it with the tween manager and the
 * battle scene. After a slide-in and recoil, the main phase plays effect 0x24f parts 0 to 4 with
 * recoils and two delayed callbacks. Two nested sequences later switch the background, material
 * tint, camera and three flags, then scale target 16. The closing phase sets each of those flags
 * to the opposite value, fades the material tint from 0.8125 back to 0 and calls
 * createReturnAnimation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class LongIntroEffect extends BattleAnimation {

	public LongIntroEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// Within the main phase, the recoils with the same first argument 0x05C3 have fourth
		// arguments of 1000, 1166.6666, 1500 and 1833.3334, and their last argument falls from
		// 0.9375 to 0.078125. The background, material, camera and flag group starts 0.8 s into
		// the main phase and the scale call starts at 1.0 s. The closing block cannot begin until
		// the longest of these tweens ends, so the flags stay switched until then.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(1, 0.3f))
					.push(createHitRecoilAnimation((short) 0x0698, 1, 14, 0.0f, 0.9375f, user))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x058A, 3, 16, 0.0f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x0560, 3, 16, 1000.0f, 0.0f, user))
					.push(createDelayedCallback(3, 0, 0, 2000, 0, 0x280))
					.push(createDelayedCallback(3, 1, 120, 0, 0x280, 0x140))
					.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 1000.0f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 1166.6666f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 1500.0f, 0.390625f, user))
					.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 1833.3334f, 0.078125f, user))
					.push(createHitRecoilAnimation((short) 0x05E1, 2, 16, 1000.0f, 0.9375f, user))
					.push(playAutoEffect(0x24f))
					.push(buildEffectTimeline(0x24f, 0, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x24f, 1, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x24f, 2, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x24f, 3, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x24f, 4, 11, 8, 0.5f, 1.0f))
					.push(createAlphaAnimation(16, 1))
					.beginSequence()
						.pushPause(0.8f)
						.beginParallel()
							.push(createBackgroundTween(2))
							.push(tweenMaterialsForType(2, 0.0f, 0.8125f, 0.025f, 0))
							.push(createCameraTween(2, 0, 4, 0.016f))
							.push(createSetFlagTween(1, false))
							.push(createSetFlagTween(0, false))
							.push(createSetFlagTween(2, true))
						.end()
					.end()
					.beginSequence()
						.pushPause(1.0f)
						.beginParallel()
							.push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 4))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createSetFlagTween(1, true))
					.push(createSetFlagTween(0, true))
					.push(createSetFlagTween(2, false))
					.push(tweenMaterialsForType(2, 0.8125f, 0.0f, 0.05f, 0))
					.push(createReturnAnimation(0.3f))
					.push(createAlphaAnimation(16, 0))
				.end()
				.beginParallel()
				.end();

		// Every block, including the flag tweens, is pushed before start, so the manager runs them
		// in the order in which the tree was built.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		// The base class's self() runs only after the scene has been given the new timeline.
		return super.self();
	}
}

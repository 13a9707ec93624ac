/*
 * Plays a wide battle animation for one party member in four stages. It slides in while materials
 * for type 4 are tweened with 0, 0.8125. Next come hit-recoil calls, two delayed callbacks and one
 * effect 404 timeline. A second hit stage adds four more effect 404 timelines, the return, alpha
 * and a delayed scale. Last, the materials are tweened with 0.8125, 0 and alpha is called with 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class WideIntroSequence extends BattleAnimation {
	public WideIntroSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// The return overlaps the third stage instead of getting a stage of its own. The scale
		// call waits 0.4 after that stage starts, so the final stage cannot begin until the scale
		// call ends.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenMaterialsForType(4, 0, 0.8125f, 0.075f, 0))
					.push(createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1483, 1, 14, 0f, 0.78125f, this.user))
					.push(createHitRecoilAnimation((short) 1417, 2, 14, 0f, 0.8984375f, this.user))
					
					.push(createHitRecoilAnimation((short) 1376, 2, 14, 1333.3334f, 0f, this.user))
					.push(createDelayedCallback(1, 0, -1000, 2000, 0f, 1280f))
					.push(createDelayedCallback(2, 0, -1000, 2000, 0f, 1280f))
					
					.push(playAutoEffect(404))
					.push(buildEffectTimeline(404, 1, 9, 8, 0.5f, 1))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1509, 1, 14, 0f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1358, 2, 14, 0f, 0.78125f, this.user))
					
					.push(buildEffectTimeline(404, 3, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(404, 4, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(404, 2, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(404, 0, 9, 8, 0.5f, 1))
					
					.push(createReturnAnimation(0.3f))
					.push(createAlphaAnimation(16, 1))
					
					.beginSequence()
						.pushPause(0.4f)
						.beginParallel()
							.push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.30004883f, 0.30004883f, 1))
						.end()
					.end()
					
				.end()
				.beginParallel()
					.push(tweenMaterialsForType(4, 0.8125f, 0, 0.075f, 0))
					.push(createAlphaAnimation(16, 0))
				.end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

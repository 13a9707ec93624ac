/*
 * Plays a multi-flash battle animation for one party member as one Tween Engine timeline built in
 * self(). A slide-in runs with a background tween and flag 2 set. A long parallel stage follows,
 * with hit-recoil calls, delayed callbacks, seven effect 317 timelines and three delayed
 * sub-sequences. A final stage makes a second color call, returns and calls alpha with 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DoubleFlashSequence extends BattleAnimation {

	public DoubleFlashSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// Each sub-sequence's pause counts from the start of the second stage. At 1.4, materials
		// for type 2 are tweened with 0, 0.8125. At 1.48, flags 0 and 1 are cleared and the color,
		// alpha and scale calls begin. At 2.88, the flags are set again and materials are tweened
		// with 0.8125, 0. The last stage's color call passes 0.625, 0 where the earlier call
		// passes 0, 0.625, and that stage cannot start before the 2.88 sub-sequence ends.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
					.push(createBackgroundTween(0))
					.push(createSetFlagTween(2, true))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1497, 1, 14, 0f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 1166.6666f, 0f, this.user))
					.push(createDelayedCallback(1, 0, 2000, -2000, 0f, 960f))
					.push(createHitRecoilAnimation((short) 1475, 1, 14, 1333.3334f, 0.9375f, this.user))
					
					.push(createHitRecoilAnimation((short) 1418, 3, 14, 1083.3334f, 0.859375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 3, 14, 3000f, 0f, this.user))
					.push(createDelayedCallback(3, 1, 110, 0, 2240f, 640f))
					
					.push(playAutoEffect(317))
					.push(buildEffectTimeline(317, 5, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(317, 1, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(317, 2, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(317, 3, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(317, 6, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(317, 0, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(317, 4, 9, 8, 0.5f, 1))
					
					.beginSequence()
						.pushPause(1.4f)
						.beginParallel()
							.push(tweenMaterialsForType(2, 0, 0.8125f, 0.075f, 32767))
						.end()
					.end()
					.beginSequence()
						.pushPause(1.48f)
						.beginParallel()
							.push(createSetFlagTween(0, false))
							.push(createSetFlagTween(1, false))
							
							.push(createColorAnimation(14, 0.75f, 0f, 0.625f, 31))
							.push(createAlphaAnimation(16, 1))
							.push(createScaleAnimation(14, 2, 0.032f, 0.16f, 0.30004883f, -0.30004883f, 1))
						.end()
					.end()
					.beginSequence()
						.pushPause(2.88f)
						.beginParallel()
							.push(createSetFlagTween(0, true))
							.push(createSetFlagTween(1, true))
							.push(tweenMaterialsForType(2, 0.8125f, 0, 0.1f, 32767))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createColorAnimation(14, 0.75f, 0.625f, 0f, 31))
					.push(createReturnAnimation(0.4f))
					.push(createAlphaAnimation(16, 0))
				.end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

/*
 * Plays a spinning battle animation for one party member as one timeline built in self(). It
 * slides in, runs a long parallel stage, then calls alpha with 0 alongside the return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpinSequence extends BattleAnimation {
	public SpinSequence(PartyPokemon context)
	{
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// In the second stage, the color call with 0, 0.75 starts immediately. Its counterpart
		// with 0.75, 0 sits behind a 0.44 pause, and both calls share first argument 14 and last
		// argument 13302. Alpha, scale, two effect 237 timelines, three hit-recoil calls and two
		// delayed callbacks run alongside, and the final stage waits for all of them.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(this.createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(this.createAlphaAnimation(14, 1))
					.push(this.createColorAnimation(14, 0.5f, 0.0f, 0.75f, 13302))
					.push(this.createScaleAnimation(14, 3, 0.016f, 0.064f, -0.100097656f, -0.19995117f, 1))
					
					.push(this.playAutoEffect(237))
					.push(this.buildEffectTimeline(237, 0, 9, 8, 0.25f, 1f))
					.push(this.buildEffectTimeline(237, 1, 9, 8, 0, 1f))
					
					.push(this.createHitRecoilAnimation((short) 1463, 1, 14, 0f, 0.625f, this.user))
					.push(this.createHitRecoilAnimation((short) 1376, 1, 14, 666.6667f, 0f, this.user))
					.push(this.createHitRecoilAnimation((short) 1456, 2, 14, 0f, 0.8984375f, this.user))
					.push(this.createDelayedCallback(1, 0, 1000, 5000, 0f, 640f))
					.push(this.createDelayedCallback(1, 1, 120, 0, 480f, 160f))
					
					.beginSequence()
					.pushPause(0.44f)
					.beginParallel()
						.push(this.createColorAnimation(14, 0.5f, 0.75f, 0, 13302))
					.end()
					.end()
				.end()
				.beginParallel()
					.push(this.createAlphaAnimation(14, 0))
					.push(this.createReturnAnimation(0.4f))
				.end()
			.beginParallel().end();
		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

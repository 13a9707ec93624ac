/*
 * Plays a battle animation for one party member without a slide-in. It opens with a 0.6 pause,
 * then runs a parallel stage of fourteen hit-recoil calls, two delayed callbacks, an alpha call
 * and a move animation. Three further move stages and a final alpha stage follow.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class StripeSweepSequence extends BattleAnimation {

	public StripeSweepSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// The hit-recoil calls alternate 1407 and 1376, and their fourth argument rises 0, 166.67,
		// 416.67, 583.33 and on up to 3333.33. Each later move call keeps 14 and 3 but passes 1, 2
		// and 3 where the first passed 0.5, with last arguments 2, 4 and 16. The last move also
		// passes 0, 0.016 instead of 0.016, 0.032. The final stage lasts at least 0.6, because its
		// pause runs in parallel with the alpha call.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6f)
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1407, 1, 14, 0f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 166.66667f, 0f, this.user))
				
					.push(createHitRecoilAnimation((short) 1407, 1, 14, 416.66666f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 583.3333f, 0f, this.user))
				
					.push(createHitRecoilAnimation((short) 1407, 1, 14, 833.3333f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 1000f, 0f, this.user))
					
					.push(createHitRecoilAnimation((short) 1407, 1, 14, 1166.6666f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 1333.3334f, 0f, this.user))
					
					.push(createHitRecoilAnimation((short) 1407, 1, 14, 1500f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 1666.6666f, 0f, this.user))
					
					.push(createHitRecoilAnimation((short) 1407, 1, 14, 1833.3334f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 2000f, 0f, this.user))
					
					.push(createHitRecoilAnimation((short) 1407, 1, 14, 2083.3333f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 3333.3333f, 0f, this.user))
					
					.push(createDelayedCallback(1, 0, 0, 1500, 0f, 2880f))
					.push(createDelayedCallback(1, 1, 120, 0, 2880f, 320f))
					
					.push(createAlphaAnimation(14, 1))
					.push(createMoveAnimation(14, 3, 0.016f, 0.032f, 0.5f, 0, 2))
				.end()
				.beginParallel()
					.push(createMoveAnimation(14, 3, 0.016f, 0.032f, 1f, 0, 2))
				.end()
				.beginParallel()
					.push(createMoveAnimation(14, 3, 0.016f, 0.032f, 2f, 0, 4))
				.end()
				.beginParallel()
					.push(createMoveAnimation(14, 3, 0f, 0.016f, 3f, 0, 16))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 0))
				.pushPause(0.6f).end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

/*
 * Plays a short battle animation for one party member as a three-stage Tween Engine timeline: a
 * slide-in, then two hit-recoil calls alongside effect 505 and two of its effect timelines, then a
 * return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeInSequence extends BattleAnimation {

	public FadeInSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(1, 0.4f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1421, 1, 14, 0f, 0.8984375f, this.user))
					.push(createHitRecoilAnimation((short) 1424, 2, 16, 283.33334f, 0.9375f, this.user))
					
					.push(playAutoEffect(505))
					.push(buildEffectTimeline(505, 1, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(505, 0, 11, 8, 0.5f, 1))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
				.end()
			.beginParallel().end();

		// Starting adds the timeline to the tween manager, and a started timeline rejects further
		// pushes, so it must be fully built before this call.
		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

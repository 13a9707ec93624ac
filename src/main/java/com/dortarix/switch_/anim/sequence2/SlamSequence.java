/*
 * Plays a slam battle animation for one party member as a three-stage timeline. Materials for type
 * 4 are tweened with 0, 1 during the slide-in and with 1, 0 during the return. Between them is a
 * middle stage of hit-recoil calls, a delayed callback and five effect 624 timelines.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlamSequence extends BattleAnimation {

	public SlamSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// In the middle stage, the alpha and scale calls sit in a sub-sequence paused 1.2 after
		// that stage starts. They therefore begin late, and the middle stage lasts at least 1.2
		// plus their length before the return stage can start.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenMaterialsForType(4, 0, 1, 0.075f, 32767))
					.push(createSlideInAnimation(1, 0.4f))
					
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1445, 1, 16, 0f, 0.9375f, this.user))
					.push(createDelayedCallback(1, 0, -2000, 4000, 0f, 2320f))
					.push(createHitRecoilAnimation((short) 1509, 2, 16, 1500f, 0.9921875f, this.user))
					
					.push(playAutoEffect(624))
					.push(buildEffectTimeline(624, 0, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(624, 1, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(624, 2, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(624, 3, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(624, 4, 11, 8, 0.5f, 1))
					
					.beginSequence()
						.pushPause(1.2f)
						.beginParallel()
							.push(createAlphaAnimation(16, 1))
							.push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 7))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
					.push(createAlphaAnimation(16, 0))
					.push(tweenMaterialsForType(4, 1, 0, 0.075f, 32767))
				.end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

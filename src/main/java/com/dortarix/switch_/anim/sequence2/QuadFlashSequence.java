/*
 * Plays a battle animation for one party member in three sequential stages. It slides in, then
 * runs two hit-recoil calls in parallel with effect 537 and four of its effect timelines (indexes
 * 0, 2, 1, 3), then returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class QuadFlashSequence extends BattleAnimation
{

	public QuadFlashSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1515, 1, 14, 0f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1461, 2, 14, 750f, 0.9375f, this.user))
					
					.push(playAutoEffect(537))
					.push(buildEffectTimeline(537, 0, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(537, 2, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(537, 1, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(537, 3, 9, 8, 0.5f, 1))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
				.end()
			.beginParallel().end();

		// Starting registers the built timeline with the inherited tween manager, which advances
		// it on each update.
		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

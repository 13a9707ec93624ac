/*
 * Plays a battle animation for one party member by building one Tween Engine timeline in self().
 * The stages are a slide-in, then a parallel burst of movement, effect 183 timelines, alpha, scale
 * and three hit-recoil calls, then a return, then an alpha call with 0. The timeline is started on
 * the inherited tween manager and handed to the battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BurstSequence extends BattleAnimation {
	public BurstSequence(PartyPokemon context) {
		super(context);
		
	}

	@Override
	public BattleAnimation self()
	{
		// Stages run one after another, and a parallel stage ends only when its longest child
		// does.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(1, 0.4f))
				.end()
				.beginParallel()
					.push(createMoveAnimation(14, 2, 0.016f, 0.064f, 1f, 0, 1))
					.push(playAutoEffect(183))
					.push(buildEffectTimeline(183, 0, 11, 8, 0.5f, 1))
					.push(buildEffectTimeline(183, 1, 11, 8, 0.5f, 1))
					
					.push(createAlphaAnimation(16, 1))
					.push(createScaleAnimation(16, 2, 0.032f, 0.064f, 0.30004883f, -0.19995117f, 1))
					.push(createHitRecoilAnimation((short) 1421, 1, 16, 0f, 0.9375f, this.user))
					.push(createHitRecoilAnimation((short) 1475, 2, 16, 83.333336f, 0.859375f, this.user))
					.push(createHitRecoilAnimation((short) 1424, 1, 16, 83.333336f, 0.9375f, this.user))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(16, 0))
				.end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

/*
 * Plays a quick slide while, in parallel, the target bounces twice with identical bounce settings.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleThrowSequence extends BattleAnimation {

	public DoubleThrowSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginSequence()
				  .beginParallel()
				    .push(createQuickSlideAnimation(1))
				    .beginSequence()
				      .pushPause(0.25f)
				      .push(createBounceAnimation(targetSprite, 0.01f, 0.04f, 0.0333f, 3))
				      .pushPause(0.2f)
				      .push(createBounceAnimation(targetSprite, 0.01f, 0.04f, 0.0333f, 3))
				    .end()
				  .end()
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

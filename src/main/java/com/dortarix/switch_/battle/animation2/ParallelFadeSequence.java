/*
 * Plays a quick slide and then NORMAL effect 140, one after the other.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ParallelFadeSequence extends BattleAnimation {
	
	public ParallelFadeSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createQuickSlideAnimation(1))
				.beginParallel()
				  .push(createAnimationEffectTween(PokemonType.NORMAL, 140))
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

/*
 * Plays a color fade and then NORMAL effect 14; the effect sits alone in a parallel block, which
 * starts once the fade finishes and ends with the effect.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseSequence extends BattleAnimation {
	
	public PulseSequence(PartyPokemon owner) {
		super(owner);
	}
	
	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(0.f, 0.5f))
				.beginParallel()
				  .push(createAnimationEffectTween(PokemonType.NORMAL, 14))
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

/*
 * Plays a color fade and then NORMAL effect 335 in sequence; the timeline is started on the tween
 * manager and handed to the battle scene before returning.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeSequence extends BattleAnimation {
	
	public FadeSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(1, 0.5f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 335));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

/*
 * Plays a color fade and then NORMAL effect 182 in sequence, starts the timeline on the shared
 * tween manager and sets it as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SimpleFadeSequence extends BattleAnimation {
	
	public SimpleFadeSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(0.f, 0.5f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 182));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

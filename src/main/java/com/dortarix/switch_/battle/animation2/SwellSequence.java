/*
 * Runs a color fade, NORMAL effect 206 and a hit on the target in strict order, then starts the
 * timeline and sets it on the battle scene.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwellSequence extends BattleAnimation {

	public SwellSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(1, 0.35f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 206))
				.push(createHitAnimation(targetSprite, 0.0f, 0.075f, 1.2f, 0.7f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);	
		return super.self();
	}
	
}

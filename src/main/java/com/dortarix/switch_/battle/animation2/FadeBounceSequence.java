/*
 * Runs three steps one after another: a color fade, NORMAL effect 1, then a hit animation on the
 * target sprite.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeBounceSequence extends BattleAnimation {

	public FadeBounceSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(1, 0.5f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 1))
				.push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.5f, 0.5f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

/*
 * Runs a color fade, NORMAL effect 252, a 0.65 second pause and a hit on the target, one after
 * another.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortPopSequence extends BattleAnimation {
	
	public ShortPopSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(1, 0.35f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 252))
				.pushPause(0.65f)
				.push(createHitAnimation(targetSprite, 0.05f, 0.1f, 0.6f, 1.4f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

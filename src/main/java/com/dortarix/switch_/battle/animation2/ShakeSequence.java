/*
 * Plays NORMAL effect 154, pauses 0.05 seconds, then runs a hit animation on the target; each step
 * waits for the previous one to finish.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeSequence extends BattleAnimation {

	public ShakeSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createAnimationEffectTween(PokemonType.NORMAL, 154))
				.pushPause(0.05f)
				.push(createHitAnimation(targetSprite, 0.05f, 0.1f, 1.35f, 0.5f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

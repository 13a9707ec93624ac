/*
 * Jitters the user sprite with five short move tweens, then plays NORMAL effect 98 and a hit on
 * the target, all in sequence.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class JitterSequence extends BattleAnimation {
	
	public JitterSequence(PartyPokemon owner) {
		super(owner);
	}
	
	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createMoveTween(userSprite, 0.1f, -0.5f, 0.0f))
				.push(createMoveTween(userSprite, 0.1f, 0.0f, -0.5f))
				.push(createMoveTween(userSprite, 0.1f, 0.5f, 0.0f))
				.push(createMoveTween(userSprite, 0.1f, 0.0f, 0.5f))
				.push(createMoveTween(userSprite, 0.1f, 0.0f, 0.0f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 98))
				.push(createHitAnimation(targetSprite, 0.0f, 0.05f, 0.7f, 1.3f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

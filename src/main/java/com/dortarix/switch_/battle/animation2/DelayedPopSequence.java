/*
 * Plays NORMAL effect 18, waits half a second, then runs one move tween on the target sprite with
 * arguments 6.0 and -6.0; no steps overlap.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedPopSequence extends BattleAnimation {

	public DelayedPopSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createAnimationEffectTween(PokemonType.NORMAL, 18))
				.pushPause(0.5f)
				.push(createMoveTween(targetSprite, 0.5f, 6.0f, -6.0f));
		mainTimeline.start(getTweenManager());
		
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

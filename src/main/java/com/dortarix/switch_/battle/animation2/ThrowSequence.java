/*
 * Runs two color fades together, then an effect callback tween with id 23, then NORMAL effect 236,
 * in that order.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ThrowSequence extends BattleAnimation {
	
	public ThrowSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				  .push(createColorFade(0.f, 0.5f))
				  .push(createColorFadeTo(0.6f, 0x00000000, 0.75f))
				.end()
				.push(createEffectCallbackTween(23, 0.0f, 0.25f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 236));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

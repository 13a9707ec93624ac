/*
 * Plays a psychic move animation: a slide-in with 0, then a PSYCHIC effect tween once the slide-in
 * is done.
 */
package com.dortarix.switch_.u.l.y.battle.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PsychicPulseAnim extends BattleAnimation {

	public PsychicPulseAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createSlideInAnimation(0, 0.5f))
				.beginParallel()
				.push(createAnimationEffectTween(PokemonType.PSYCHIC, 277))
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

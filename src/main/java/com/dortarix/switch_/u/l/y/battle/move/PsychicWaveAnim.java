/*
 * Plays a short psychic move animation: a quick slide with 0, then a PSYCHIC effect tween.
 */
package com.dortarix.switch_.u.l.y.battle.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PsychicWaveAnim extends BattleAnimation {

	public PsychicWaveAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createQuickSlideAnimation(0))
				.push(createAnimationEffectTween(PokemonType.PSYCHIC, 156));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

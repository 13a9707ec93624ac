/*
 * Plays a psychic move animation that slides in while fading color, runs a PSYCHIC effect and,
 * after a pause, returns while tweening the materials to zeros.
 */
package com.dortarix.switch_.u.l.y.battle.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PsychicBurstAnim extends BattleAnimation {

	public PsychicBurstAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(0, 0.5f))
				.push(createColorFadeTo(0.65f, 0, 1.0f))
				.end()
				.push(createAnimationEffectTween(PokemonType.PSYCHIC, 361))
				.pushPause(1.75f)
				.beginParallel()
				.push(createReturnAnimation(0.5f))
				.push(tweenAllMaterials(0.6f, 0.0f, 0, 0, 0))
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

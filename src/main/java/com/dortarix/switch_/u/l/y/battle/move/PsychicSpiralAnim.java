/*
 * Plays a psychic move animation that slides in, bounces the user sprite, slides in again, runs a
 * PSYCHIC effect, then hits the target several times. Every step before the final group waits for
 * the one before.
 */
package com.dortarix.switch_.u.l.y.battle.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PsychicSpiralAnim extends BattleAnimation {

	public PsychicSpiralAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createSlideInAnimation(0, 0.5f))
				.push(createBounceAnimation(userSprite, 0, 0.05f, 0.1f, 5))
				.push(createSlideInAnimation(1, 0.5f))
				.push(createAnimationEffectTween(PokemonType.PSYCHIC, 473))
				.beginParallel()
				.beginSequence()
				.pushPause(1.5f)
				.push(createHitAnimation(targetSprite, 0, 0.075f, 1.25f, 0.75f)
						.repeat(5, 0))
				.end()
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

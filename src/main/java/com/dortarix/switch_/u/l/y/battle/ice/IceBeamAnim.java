/*
 * Plays an ice move animation as one sequence: a slide-in, an ICE effect, a half-second pause,
 * then a shake of the target sprite. The timeline goes into the inherited mainTimeline, starts on
 * the tween manager and is handed to the battle scene.
 */
package com.dortarix.switch_.u.l.y.battle.ice;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class IceBeamAnim extends BattleAnimation {

	public IceBeamAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		// Each step waits for the one before, so the shake starts only after the effect tween and
		// the 0.5 s pause.
		mainTimeline = Timeline.createSequence()
				.push(createSlideInAnimation(1, 0.5f))
				.push(createAnimationEffectTween(PokemonType.ICE, 423))
				.pushPause(0.5f)
				.push(createShakeAnimation(targetSprite, 0.030f, 0.025f, 0.075f, 5));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

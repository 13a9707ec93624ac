/*
 * Plays a status animation built in withDefaults: a NORMAL effect and a hit on the target, with
 * the hit starting 0.1 s after the effect. The timeline starts and goes to the scene.
 */
package com.dortarix.switch_.u.l.y.battle.status;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class NormalMoveStatusAnim extends BattleAnimation {

	public NormalMoveStatusAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation withDefaults() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createAnimationEffectTween(PokemonType.NORMAL, 33))
				.beginSequence()
				.pushPause(0.1f)
				.beginParallel()
				.push(createHitAnimation(targetSprite, 0, 0.1f, 1.1f, 0.5f))
				.end()
				.end()
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

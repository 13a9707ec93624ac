/*
 * Plays a burn status animation built in withDefaults: a FIRE effect with a hit and a target color
 * tween started just after it, then a pause and a color tween with 0, 1, 0, 0. The timeline starts
 * on the tween manager and goes to the scene.
 */
package com.dortarix.switch_.u.l.y.battle.status;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BurnStatusAnim extends BattleAnimation {

	public BurnStatusAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation withDefaults() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createAnimationEffectTween(PokemonType.FIRE, 52))
				.beginSequence()
				.pushPause(0.2f)
				.push(createHitAnimation(targetSprite, 0, 0.1f, 1.1f, 0.8f))
				.end()
				.beginSequence()
				.pushPause(0.25f)
				.push(createColorTween(targetSprite, 0.3f, 1, 0.1f, 0.1f, 0.7f))
				.end()
				.end()
				.pushPause(0.5f)
				.push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

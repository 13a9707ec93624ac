/*
 * After a color fade, plays NORMAL effect 33 together with a hit on the target that starts 0.1
 * seconds after the effect.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeParallelSequence extends BattleAnimation {

	public FadeParallelSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(1, 0.5f))
				.beginParallel()
				  .push(createAnimationEffectTween(PokemonType.NORMAL, 33))
				  .beginSequence()
				    .pushPause(0.1f)
				    .beginParallel()
				      .push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.1f, 0.5f))
				    .end()
				  .end()
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

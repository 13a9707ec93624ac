/*
 * Runs a color fade, NORMAL effect 36, a 0.05 second pause and a hit on the target in strict
 * order.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PopSequence extends BattleAnimation {

	public PopSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(1, 0.5f))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 36))
				.pushPause(0.05f)
				.push(createHitAnimation(targetSprite, 0.05f, 0.1f, 1.35f, 0.5f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

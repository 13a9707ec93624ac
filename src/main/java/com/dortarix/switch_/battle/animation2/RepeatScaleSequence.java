/*
 * Plays a return, a doubled hit on the user, a quick slide, NORMAL effect 216 and, after 0.1
 * seconds, a hit on the target, all in order.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RepeatScaleSequence extends BattleAnimation {

	public RepeatScaleSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createReturnAnimation(0.5f))
				.push(createHitAnimation(userSprite, 0.05f, 0.15f, 1.25f, 0.75f).repeat(1, 0.0f))
				.push(createQuickSlideAnimation(1))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 216))
				.pushPause(0.1f)
				.push(createHitAnimation(targetSprite, 0.05f, 0.115f, 0.75f, 1.25f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

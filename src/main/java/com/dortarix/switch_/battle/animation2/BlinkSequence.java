/*
 * Plays a one-shot battle animation in strict order: a quick slide, NORMAL effect 254, then two
 * color tweens on the user sprite with a 0.2 second pause before the first and 0.25 seconds before
 * the second.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BlinkSequence extends BattleAnimation {
	
	public BlinkSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createQuickSlideAnimation(0))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 254))
				.pushPause(0.2f)
				.push(createColorTweenFromInt(userSprite, 0.5f, 0xFFFFFFA0))
				.pushPause(0.25f)
				.push(createColorTweenFromInt(userSprite, 0.5f, 0xFFFFFF00));
		// Started on the shared tween manager before being handed to the scene, so the scene
		// receives a timeline that is already running.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);	
		return super.self();
	}
	
}

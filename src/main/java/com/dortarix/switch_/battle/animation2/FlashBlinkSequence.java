/*
 * After a quick slide and NORMAL effect 215, pauses 0.2 seconds and then blinks a color: one fade
 * to a fixed color followed by five fades alternating between 0.0 and 0.4.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashBlinkSequence extends BattleAnimation {

	public FlashBlinkSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createQuickSlideAnimation(0))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 215))
				.pushPause(0.2f)
				.push(createColorFadeTo(0.3f, 0x80C8FFFF, 0.4f))
				.push(createColorFade(0.3f, 0.0f))
				.push(createColorFade(0.3f, 0.4f))
				.push(createColorFade(0.3f, 0.0f))
				.push(createColorFade(0.3f, 0.4f))
				.push(createColorFade(0.3f, 0.0f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

/*
 * Plays a quick slide, NORMAL effect 203 and a shake of the user, then two color tweens on the
 * user separated by 0.3 seconds, all strictly in order.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class VolatileFlashSequence extends BattleAnimation {

	public VolatileFlashSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createQuickSlideAnimation(0))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 203))
				.push(createShakeAnimation(userSprite, 0.0f, 0.0125f, 0.05f, 6))
				.push(createColorTweenFromInt(userSprite, 0.3f, 0xFF0000B0))
				.pushPause(0.3f)
				.push(createColorTweenFromInt(userSprite, 0.2f, 0xFF000000));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

/*
 * Plays a quick slide, NORMAL effect 135 and then a hit animation on the user sprite rather than
 * the target, all in sequence. The timeline is started on the tween manager and then set as the
 * scene's action timeline.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideSequence extends BattleAnimation {
	
	public SlideSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createQuickSlideAnimation(0))
				.push(createAnimationEffectTween(PokemonType.NORMAL, 135))
				.push(createHitAnimation(userSprite, 0.0f, 0.1f, 1.5f, 0.5f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

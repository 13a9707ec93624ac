/*
 * After a color fade and a 0.1 second pause, plays NORMAL effect 303, then tints and hits the user
 * sprite at once, waits half a second and runs a second color tween on the user.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class VolatileFadeSequence extends BattleAnimation {

	public VolatileFadeSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(0.f, 0.5f))
				.pushPause(0.1f)
				.push(createAnimationEffectTween(PokemonType.NORMAL, 303))
				.beginParallel()
				  .push(createColorTweenFromInt(userSprite, 0.5f, 0xFFFFFF90))
				  .push(createHitAnimation(userSprite, 0.f, 0.15f, 1.4f, 0.6f))
				.end()
				.pushPause(0.5f)
				.push(createColorTweenFromInt(userSprite, 0.5f, 0x00000000));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

/*
 * After a color fade, plays NORMAL effect 74 alongside a delayed set of hit and color tweens on
 * the user sprite, then waits 1.5 seconds and runs a final color tween on the user with all-zero
 * color arguments.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StretchSequence extends BattleAnimation {
	
	public StretchSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(createColorFade(0.0f, 0.5f))
				.beginParallel()
				  .push(createAnimationEffectTween(PokemonType.NORMAL, 74))
				  .beginSequence()
				    .pushPause(0.255f)
				    .beginParallel()
				      .beginSequence()
				        .push(createHitAnimation(userSprite, 0.f, 0.25f, 0.75f, 0.75f))
				        .push(createHitAnimation(userSprite, 0.f, 0.25f, 1.2f, 1.2f))
				      .end()
					  .push(createColorTween(userSprite, 0.5f, 0.55f, 1.f, 0.35f, 0.5f))
				    .end()
				  .end()
				.end()
				.pushPause(1.5f)
				.push(createColorTween(userSprite, 0.3f, 0.f, 0.f, 0.f, 0.f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

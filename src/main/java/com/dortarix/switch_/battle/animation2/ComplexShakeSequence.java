/*
 * Runs a multi-stage hit on the target framed by two material tweens: the materials tween first,
 * then a fade, then NORMAL effect 43 in parallel with a delayed return and a combined hit and
 * shake, and a final material tween.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ComplexShakeSequence extends BattleAnimation {

	public ComplexShakeSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.8f))
				.pushPause(0.1f)
				.push(createColorFade(0.f, 0.5f))
				.beginParallel()
				  .push(createAnimationEffectTween(PokemonType.NORMAL, 43))
				  .beginSequence()
				    .pushPause(0.6f)
				    .push(createReturnAnimation(0.4f))
				    .beginParallel()
				      .push(createHitAnimation(targetSprite, 0.05f, 0.075f, 0.75f, 1.4f))
				      .push(createShakeAnimation(targetSprite, 0.0125f, 0.025f, -0.025f, 4))
				    .end()
				  .end()
				.end()
				.pushPause(0.5f)
				.push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.0f));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

/*
 * Plays a paralyze status animation built in withDefaults: a status effect found by "paralyze"
 * runs while the target is tinted, bounced and hit, then the tint is tweened back after a pause.
 */
package com.dortarix.switch_.u.l.y.battle.status;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ParalyzeStatusAnim extends BattleAnimation {

	public ParalyzeStatusAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation withDefaults() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createStatusEffectTween("paralyze"))
				.beginSequence()
				.beginParallel()
				.push(createColorTween(targetSprite, 0.3f, 1, 1, 0.1f, 0.8f))
				.push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.05f, 3))
				.push(createHitAnimation(targetSprite, 0, 0.05f, 1.1f, 0.9f)
						.repeat(2, 0))
				.end()
				.end()
				.end()
				.pushPause(0.5f)
				.push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

/*
 * Plays a confuse status animation built in withDefaults from one status effect tween looked up by
 * the string "confuse". The timeline starts and goes to the scene.
 */
package com.dortarix.switch_.u.l.y.battle.status;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ConfuseStatusAnim extends BattleAnimation {

	public ConfuseStatusAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation withDefaults() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createStatusEffectTween("confuse"))
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

/*
 * Plays an ice move animation: slide-in and color fade together, then an ICE effect, a long pause,
 * a second slide-in and two integer color tweens on the target.
 */
package com.dortarix.switch_.u.l.y.battle.ice;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class IceStormAnim extends BattleAnimation {

	public IceStormAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(0, 0.5f))
				.push(createColorFadeTo(0.6f, 0, 0.75f))
				.end()
				.push(createAnimationEffectTween(PokemonType.ICE, 420))
				.pushPause(1.8f)
				.push(createSlideInAnimation(1, 0.5f))
				.push(createColorTweenFromInt(targetSprite, 0.5f, -112))
				.pushPause(0.7f)
				.push(createColorTweenFromInt(targetSprite, 0.5f, -256));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

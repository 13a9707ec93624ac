/*
 * Builds an ice move animation that tweens all materials while sliding in, shows a delayed effect
 * and an ICE effect, hits the target, then resets and tweens the materials back to zeros.
 */
package com.dortarix.switch_.u.l.y.battle.ice;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class IceBlastAnim extends BattleAnimation {

	public IceBlastAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(tweenAllMaterials(0.6f, 0, 0, 0, 1))
				.push(createSlideInAnimation(1, 0.5f))
				.end()
				.push(createDelayedEffect(8, -10))
				.push(createAnimationEffectTween(PokemonType.ICE, 59))
				.pushPause(1.5f)
				.beginParallel()
				.push(createHitAnimation(targetSprite, 0, 0.075f, 1.3f, 0.7f))
				.end()
				.pushPause(1.5f)
				.push(createResetTween())
				.push(tweenAllMaterials(0.6f, 0, 0, 0, 0));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

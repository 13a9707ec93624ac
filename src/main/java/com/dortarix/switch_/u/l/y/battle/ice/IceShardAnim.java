/*
 * Plays an ice move animation in which the target is tinted and bounced while an ICE effect runs.
 * Materials and tint are tweened back at the end. Nested groups set when each part starts relative
 * to the effect.
 */
package com.dortarix.switch_.u.l.y.battle.ice;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class IceShardAnim extends BattleAnimation {

	public IceShardAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(tweenAllMaterials(0.6f, 0.1f, 0.4f, 0.6f, 0.75f))
				.push(createSlideInAnimation(1, 0.5f))
				.end()
				.beginParallel()
				.push(createAnimationEffectTween(PokemonType.ICE, 8))
				.beginSequence()
				.pushPause(0.2f)
				.beginParallel()
				.push(createColorTween(targetSprite, 0.3f, 0.1f, 0.5f, 0.7f, 0.4f))
				.push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.1f, 8))
				.end()
				.end()
				.end()
				.pushPause(0.5f)
				.push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0))
				.push(tweenAllMaterials(0.6f, 0, 0, 0, 0));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

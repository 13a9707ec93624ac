/*
 * Plays an ice move animation that tweens materials while sliding in with 0, then runs the ICE
 * effect alongside a slide-in with 1 and a delayed bounce of the target. Materials are tweened
 * back to zeros after a pause.
 */
package com.dortarix.switch_.u.l.y.battle.ice;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class IceSpikeAnim extends BattleAnimation {

	public IceSpikeAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(tweenAllMaterials(0.6f, 0.1f, 0.4f, 0.6f, 0.75f))
				.push(createSlideInAnimation(0, 0.5f))
				.end()
				.beginParallel()
				.push(createAnimationEffectTween(PokemonType.ICE, 58))
				.push(createSlideInAnimation(1, 0.5f))
				.beginSequence()
				.pushPause(0.3f)
				.beginParallel()
				.push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.1f, 4))
				.end()
				.end()
				.end()
				.pushPause(0.5f)
				.push(tweenAllMaterials(0.6f, 0, 0, 0, 0));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

/*
 * Plays a fire move as one tween sequence. Materials tint, and after a 0.1 pause the fire effect,
 * a delayed slide and a target flash with bounce run in parallel. The closing steps clear the
 * target color and the materials.
 */
package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FlameWheel.
 */
public class FlameWheelAnim extends BattleAnimation {

	/**
	 * Create a new FlameWheelAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FlameWheelAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// The target flash waits 1.5 from the start of the parallel block. The 0.5 pause after the
		// block counts from when its longest child ends, so lengthening any child shifts every
		// later step.
		mainTimeline = Timeline.createSequence()
				.push(tweenAllMaterials(0.6f, 1.0f, 0.0f, 0.0f, 0.4f))
				.pushPause(0.1f)
				.beginParallel()
					.push(createAnimationEffectTween(PokemonType.FIRE, 53))
					.push(createDelayedSlideAnimation(1, 0.7f, 1.2f))
					.beginSequence()
						.pushPause(1.5f)
						.beginParallel()
							.push(createColorTween(targetSprite, 0.3f, 1.0f, 0.1f, 0.1f, 0.7f))
							.push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.1f, 8))
						.end()
					.end()
				.end()
				.pushPause(0.5f)
				.push(createColorTween(targetSprite, 0.3f, 0.0f, 1.0f, 0.0f, 0.0f))
				.push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.0f));
				
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

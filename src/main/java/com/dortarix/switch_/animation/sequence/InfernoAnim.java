/*
 * Plays a fire move as one tween sequence. Materials tint while a slide and the fire effect run
 * together, and a second slide follows. The target is then hit repeatedly before its color and the
 * materials are cleared.
 */
package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for Inferno.
 */
public class InfernoAnim extends BattleAnimation {
	
	/**
	 * Create a new InfernoAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public InfernoAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// repeat(3, 0.5f) replays the hit three more times with 0.5 between plays, so the target
		// is hit four times before the closing pause.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenAllMaterials(0.5f, 1.0f, 0.0f, 0.0f, 0.6f))
					.push(createSlideInAnimation(0, 0.5f))
					.push(createAnimationEffectTween(PokemonType.FIRE, 284))
				.end()
				.pushPause(0.75f)
				.push(createSlideInAnimation(1, 0.5f))
				.pushPause(0.8f)
				.push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.5f, 0.5f)
						.repeat(3, 0.5f))
				.pushPause(0.5f)
				.push(createColorTween(targetSprite, 0.3f, 0.0f, 1.0f, 0.0f, 0.0f))
				.push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.0f));
				
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

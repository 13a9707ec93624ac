/*
 * Plays a fire move as one tween sequence. A quick slide and the fire effect run together, and the
 * user sprite moves out and back. Materials are then tinted, and the target flashes while the user
 * bounces. The later steps reset color, materials and position. self() rebuilds mainTimeline on
 * each call, starts it and hands it to battleScene.
 */
package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FireBlast.
 */
public class FireBlastAnim extends BattleAnimation {

	/**
	 * Create a new FireBlastAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FireBlastAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// The two zero-target calls near the end undo the earlier nonzero target color tween and
		// material tween, so a change to either tint needs a matching change to its clearing step.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createQuickSlideAnimation(0))
					.push(createAnimationEffectTween(PokemonType.FIRE, 394))
				.end()
				.push(createMoveTween(userSprite, 0.1f, 0.3f, -0.3f))
				.push(createMoveTween(userSprite, 0.1f, 0.0f, 0.0f))
				.push(tweenAllMaterials(0.3f, 0.0f, 0.0f, 0.0f, 0.85f))
				.push(createSlideInAnimation(1, 0.5f))
				.pushPause(0.2f)
				.push(createDelayedEffect(24, 0.0f))
				.beginParallel()
					.push(createColorTween(targetSprite, 0.4f, 0.0f, 0.0f, 0.0f, 0.7f))
					.push(createBounceAnimation(userSprite, 0.025f, 0.02f, 0.1f, 4))
				.end()
				.pushPause(0.5f)
				.push(createResetTween())
				.push(createColorTween(targetSprite, 0.2f, 0.0f, 0.0f, 0.0f, 0.0f))
				.beginParallel()
					.push(tweenAllMaterials(0.3f, 0.0f, 0.0f, 0.0f, 0.0f))
					.push(createReturnAnimation(0.5f))
				.end();
				
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

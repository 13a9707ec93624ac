/*
 * Plays a fire move in which the user is recolored. After a quick slide, materials tint while the
 * user sprite's color tweens to a packed int value. A delayed effect, the fire effect and a
 * six-count user bounce then run in order. The last steps reset, clear the materials and the user
 * color in parallel, and then return.
 */
package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FlareBlitz.
 */
public class FlareBlitzAnim extends BattleAnimation {

	/**
	 * Create a new FlareBlitzAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FlareBlitzAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// The first parallel block holds only one child, so it acts as a plain step in this
		// sequence.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createQuickSlideAnimation(0))
				.end()
				.beginParallel()
					.push(tweenAllMaterials(0.4f, 0.0f, 0.0f, 0.0f, 1.0f))
					.push(createColorTweenFromInt(userSprite, 0.5f, 0xFF0000a0))
				.end()
				.push(createDelayedEffect(24, 0.0f))
				.push(createAnimationEffectTween(PokemonType.FIRE, 315))
				.push(createBounceAnimation(userSprite, 0.025f, 0.02f, 0.1f, 6))
				.pushPause(0.5f)
				.beginParallel()
					.push(createResetTween())
					.push(tweenAllMaterials(0.5f, 0.0f, 0.0f, 0.0f, 0.0f))
					.push(createColorTweenFromInt(userSprite, 0.5f, 0xFF000000))
				.end()
				.push(createReturnAnimation(0.5f));
				
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

/*
 * Plays a fire move as one tween sequence. Materials tint while the user slides in, then the fire
 * effect runs alongside a delayed target flash and bounce. The last steps return the target color
 * and the materials to zero. self() rebuilds mainTimeline, starts it on the tween manager and
 * gives it to battleScene.
 */
package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FireSpin.
 */
public class FireSpinAnim extends BattleAnimation {

	/**
	 * Create a new FireSpinAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FireSpinAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		// The target color and bounce start 0.2 into the effect block, which lasts as long as its
		// longest child, so the trailing 0.5 pause counts from whichever of them ends last.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenAllMaterials(0.6f, 0.55f, 0.0f, 0.0f, 0.75f))
					.push(createSlideInAnimation(1, 0.5f))
				.end()
				.beginParallel()
					.push(createAnimationEffectTween(PokemonType.FIRE, 7))
					.beginSequence()
						.pushPause(0.2f)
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

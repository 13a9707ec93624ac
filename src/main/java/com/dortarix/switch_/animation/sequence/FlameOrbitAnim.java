/*
 * Plays a fire move in which the user sprite swings out and back. The fire effect and a user color
 * flash start together, and 1.7 in, the user moves through two offset points back to its start,
 * slides in and hits the target three times. A final color tween clears the user flash.
 */
package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FlameOrbit.
 */
public class FlameOrbitAnim extends BattleAnimation {

	/**
	 * Create a new FlameOrbitAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FlameOrbitAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// Positions are copied before any tween runs, because the tweens move userSprite and later
		// reads of its position would no longer give the starting point.
		final var startPos = userSprite.position.cpy();
		final var highPos = userSprite.position.cpy();
		final var endPos = userSprite.position.cpy();
		
		// On the enemy side, a start of (1, 0, 2) gives highPos (1.6, 0, 1.4) and endPos (0.4, 0,
		// 2.6); the other side swaps the two offsets.
		if (isEnemySide()) {
			highPos.add(0.6f, 0.0f, -0.6f);
			endPos.sub(0.6f, 0.0f, -0.6f);
		} else {
			highPos.add(-0.6f, 0.0f, 0.6f);
			endPos.sub(-0.6f, 0.0f, 0.6f);
		}
		
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createAnimationEffectTween(PokemonType.FIRE, 488))
					.beginSequence()
						.pushPause(0.25f)
						.push(createColorTween(userSprite, 0.3f, 1.0f, 0.1f, 0.1f, 0.7f))
					.end()
					.beginSequence()
						.pushPause(1.7f)
						.push(Tween.to(userSprite, 4, 0.1f).target(highPos.x, highPos.y, highPos.z))
						.push(Tween.to(userSprite, 4, 0.2f).target(endPos.x, endPos.y, endPos.z))
						.push(Tween.to(userSprite, 4, 0.1f).target(startPos.x, startPos.y, startPos.z))
						.push(createSlideInAnimation(1, 0.4f))
						.push(createHitAnimation(targetSprite, 0.0f, 0.05f, 1.2f, 0.5f)
								.repeat(2, 0.05f))
					.end()
				.end().push(createColorTween(userSprite, 0.3f, 0.0f, 1.0f, 0.0f, 0.0f));
				
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for Ember.
 */
public class EmberAnim extends BattleAnimation {

	/**
	 * Create a new EmberAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public EmberAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// After the slide, the hit starts 0.2 and the first color tween 0.25 into the effect, all
		// three running together. The closing color tween waits for the longest of them plus a 0.5
		// pause.
		mainTimeline = Timeline.createSequence()
				.push(createSlideInAnimation(1, 0.5f))
				.beginParallel()
					.push(createAnimationEffectTween(PokemonType.FIRE, 52))
					.beginSequence()
						.pushPause(0.2f)
						.push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.1f, 0.8f))
					.end()
					.beginSequence()
						.pushPause(0.25f)
						.push(createColorTween(targetSprite, 0.3f, 1.0f, 0.1f, 0.1f, 0.7f))
					.end()
				.end()
				.pushPause(0.5f)
				.push(createColorTween(targetSprite, 0.3f, 0.0f, 1.0f, 0.0f, 0.0f));
				
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FireBurst.
 */
public class FireBurstAnim extends BattleAnimation {

	/**
	 * Create a new FireBurstAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FireBurstAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		// The slide starts only after the effect ends and a 0.5 pause passes. The hit on the
		// target begins only once the slide has finished.
		mainTimeline = Timeline.createSequence().push(
				createAnimationEffectTween(PokemonType.FIRE, 261))
				.pushPause(0.5f)
				.push(createSlideInAnimation(1, 0.5f))
				.push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.5f, 0.5f));
		
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

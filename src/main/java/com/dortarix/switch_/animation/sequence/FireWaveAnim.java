package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FireWave.
 */
public class FireWaveAnim extends BattleAnimation {
	
	/**
	 * Create a new FireWaveAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FireWaveAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// The effect and the hit do not overlap, because the hit starts 0.6 after the effect ends.
		// repeat(5, 0.0f) then plays it six times back to back.
		mainTimeline = Timeline.createSequence()
				.push(createSlideInAnimation(1, 0.5f))
				.push(createAnimationEffectTween(PokemonType.FIRE, 299))
				.pushPause(0.6f)
				.push(createHitAnimation(targetSprite, 0.0f, 0.075f, 1.1f, 0.6f)
						.repeat(5, 0.0f));
		
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

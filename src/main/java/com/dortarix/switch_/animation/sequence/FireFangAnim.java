package com.dortarix.switch_.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Animation sequence for FireFang.
 */
public class FireFangAnim extends BattleAnimation {

	/**
	 * Create a new FireFangAnim.
	 * @param ppkmn The PartyPokemon for this animation.
	 */
	public FireFangAnim(PartyPokemon ppkmn) {
		super(ppkmn);
	}
	
	/**
	 * Construct the Timeline animation for this BattleAnimation instance.
	 * {@inheritDoc}
	 */
	@Override
	public BattleAnimation self() {
		
		// The effect runs alone first. The slide then starts together with a 0.35 pause, after
		// which the hit and color tweens on the target run side by side. The closing color tween
		// waits a further 0.5 once that whole block ends.
		mainTimeline = Timeline.createSequence()
				.push(createAnimationEffectTween(PokemonType.FIRE, 481))
				.beginParallel()
					.push(createSlideInAnimation(1, 0.5f))
					.beginSequence()
						.pushPause(0.35f)
						.beginParallel()
							.push(createHitAnimation(targetSprite, 0.0f, 0.1f, 0.7f, 1.3f))
							.push(createColorTween(targetSprite, 0.15f, 1.0f, 0.1f, 0.1f, 0.7f))
						.end()
					.end()
				.end()
				.pushPause(0.5f)
				.push(createColorTween(targetSprite, 0.3f, 0.0f, 1.0f, 0.0f, 0.0f));
				
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

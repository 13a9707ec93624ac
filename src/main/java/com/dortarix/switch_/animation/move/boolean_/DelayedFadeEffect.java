/*
 * Builds and starts the tween sequence for one move animation around effect 354. Four blocks run
 * in order: a 0.6 pause; effect 354 with recoils and a slide-in held back by 0.2; layer 16 alpha,
 * a scale and a colour rise from 0.0 to 0.625; then createReturnAnimation while the colour falls
 * back to 0.0 and layer 16 alpha goes to 0.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 354: an initial pause, a delayed slide-in,
 * then a colour overlay that fades in and out again.
 */
public class DelayedFadeEffect extends BattleAnimation {

	/**
	 * The constructor only forwards the user to BattleAnimation; nothing is built until self()
	 * runs.
	 */
	public DelayedFadeEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// In a Tween Engine sequence each parallel block starts only after the previous one ends,
		// and a block lasts as long as its longest child, so the colour rise waits for every
		// recoil and effect 354 timeline of the block before it.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause( 0.6f )
				.end()
				.beginParallel()
					.push( this.createHitRecoilAnimation((short) 1727, 1, 16,    0.0f, 0.9375f, this.user ))
					.push( this.playAutoEffect( 354 ))
					.push( this.buildEffectTimeline( 354, 2, 9, 11, 0.5f, 1.0f ))
					// slide in after a short delay
					.beginSequence()
						.pushPause( 0.2f )
						.beginParallel()
							.push( this.createSlideInAnimation( 1, 0.4f ))
						.end()
					.end()
				.end()
				.beginParallel()
					.push( this.createHitRecoilAnimation((short) 1452, 2, 16,    0.0f, 0.859375f, this.user ))
					.push( this.createHitRecoilAnimation((short) 1480, 1, 16,    0.0f, 0.859375f, this.user ))
					.push( this.createHitRecoilAnimation((short) 1376, 1, 16,  833.3333f, 0.0f, this.user ))
					.push( this.createDelayedCallback( 1, 1, 110, 0, 40.0f * 8f, 60.0f * 8f ))
					.push( this.buildEffectTimeline( 354, 0, 11, 8, 0.5f, 1.0f ))
					.push( this.buildEffectTimeline( 354, 1, 11, 8, 0.5f, 1.0f ))
					.push( this.createAlphaAnimation( 16, 1 ))
					.push( this.createScaleAnimation( 16, 2, 16.0f / 1000.0f, 64.0f / 1000.0f, 0.19995117f, -0.19995117f, 1 ))
					.push( this.createColorAnimation( 16, 0.75f, 0.0f, 0.625f, 31775 ))
				.end()
				.beginParallel()
					.push( this.createReturnAnimation( 0.4f ))
					.push( this.createColorAnimation( 16, 0.75f, 0.625f, 0.0f, 31775 ))
					.push( this.createAlphaAnimation( 16, 0 ))
				.end()
				.beginParallel()
				.end();
		// start() has to come after the last push, because the Tween Engine accepts no new
		// children once a timeline has started.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

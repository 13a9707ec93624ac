/*
 * Builds and starts a move animation around effect 289. A 0.6 pause opens the sequence; the next
 * block runs timeline 1 with three recoils and a slide-in that starts 0.4 into the block. The
 * third block opens layer 16 alpha and timeline 0, then after 0.12 raises the colour from 0.0 to
 * 0.75 with a scale and a recoil; the last block runs createReturnAnimation while the colour falls
 * back to 0.0.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 289: an initial pause, a delayed slide-in,
 * then a colour overlay that fades in and out again.
 */
public class FadeWobbleEffect extends BattleAnimation {

	public FadeWobbleEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// The 0.12 pause sits in a nested sequence, so only the colour, scale and recoil wait;
		// createAlphaAnimation and timeline 0 start as the block opens. 0.0f/255.0f is simply 0.0.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause( 0.6f )
				.end()
				.beginParallel()
					.push( this.createHitRecoilAnimation( (short) 1510, 1, 14,   0, 0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1480, 2, 16,   0, 0.78125f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1376, 2, 16, 1000,  0.0f/255.0f, this.user ))
					.push( this.playAutoEffect( 289 ))
					.push( this.buildEffectTimeline( 289, 1, 9, 11, 127.5f/255.0f, 1.0f ))
					.beginSequence()
						.pushPause( 0.4f )
						.beginParallel() .push( this.createSlideInAnimation( 1, 0.4f ) ) .end()
					.end()
				.end()
				.beginParallel()
					.push( this.createAlphaAnimation( 16, 1 ))
					.push( this.buildEffectTimeline( 289, 0, 11, 8, 127.5f/255.0f, 1.0f ))
					.beginSequence()
						.pushPause( 0.12f )
						.beginParallel()
							.push( this.createColorAnimation( 16, 0.75f, 0.0f, 0.75f, 30750 ))
							.push( this.createScaleAnimation( 16, 2, 16.0f / 1000.0f, 32.0f / 1000.0f, 0.30004883f, -0.30004883f, 1 ))
							.push( this.createHitRecoilAnimation( (short) 1478, 2, 16, 0, 0.9375f, this.user ))
						.end()
					.end()
				.end()
				.beginParallel()
					.push( this.createReturnAnimation( 0.4f ))
					.push( this.createColorAnimation( 16, 0.75f, 0.75f, 0.0f, 30750 ))
					.push( this.createAlphaAnimation( 16, 0 ))
				.end()
				.beginParallel()
				.end();
		// All pushes must be done before this start call.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

/*
 * Builds and starts a move animation around effect 201 that drives two layers. After a 0.6 pause,
 * layer 14 gets alpha 1 and a move as the block opens, a slide-in starts 0.2 in, and layer 16 gets
 * alpha 1 and its own move 0.4 in. The final block sets both layers' alpha to 0 and runs
 * createReturnAnimation with 0.25, less than the 0.4 the other effects pass.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 201, with two move animations on layers 14 and 16.
 */
public class PairedWobbleEffect extends BattleAnimation {

	public PairedWobbleEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// 255.0f/255.0f is 1.0 and 127.5f/255.0f is 0.5. The recoils start at 333.33334, 500.0 and
		// 666.6667, steps of about 166.67.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause( 0.6f )
				.end()
				.beginParallel()
					.push( this.createAlphaAnimation( 14, 1 ))
					.push( this.createHitRecoilAnimation( (short) 1421, 1, 16, 333.33334f, 0.9375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 1, 16, 500.0f, 0.9375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1454, 2, 16, 666.6667f, 0.9375f, this.user ))
					.push( this.createMoveAnimation( 14, 2, 16.0f / 1000.0f, 48.0f / 1000.0f, 255.0f/255.0f, 0.0f, 1 ))
					.push( this.playAutoEffect( 201 ))
					.push( this.buildEffectTimeline( 201, 0, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.buildEffectTimeline( 201, 1, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.buildEffectTimeline( 201, 2, 9, 11, 0.5f, 1.0f ))
					.beginSequence()
						.pushPause( 0.2f )
						.beginParallel().push( this.createSlideInAnimation( 1, 0.4f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.4f )
						.beginParallel()
							.push( this.createAlphaAnimation( 16, 1 ))										
							.push( this.createMoveAnimation( 16, 2, 32.0f / 1000.0f, 16.0f / 1000.0f, 0.30004883f, 0.0f, 2 ))
						.end()
					.end()
				.end()
				.beginParallel()
					.push( this.createAlphaAnimation( 16, 0 ))
					.push( this.createAlphaAnimation( 14, 0 ))
					.push( this.createReturnAnimation( 0.25f ))
				.end()
				.beginParallel()
				.end();
		// The timeline is complete here, so starting it is the last change made to it.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

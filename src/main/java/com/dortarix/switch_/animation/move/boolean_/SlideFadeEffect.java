/*
 * Builds and starts a move animation around effect 514 in three blocks. After a slide-in, one
 * parallel block runs five recoils, a delayed callback, effect 514 timelines 0 to 3, layer 16
 * alpha and scale, and a colour rise from 0.0 to 0.8125. The last block sets layer 16 alpha to 0,
 * runs createReturnAnimation and brings the colour back to 0.0.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 514, with a colour overlay that fades in and out.
 */
public class SlideFadeEffect extends BattleAnimation {

	public SlideFadeEffect( PartyPokemon user ) {
		super( user );
	}

		@Override
	public BattleAnimation self() {
		// 63.75f/255.0f is 0.25, so the rising colour call and the falling one, written as 0.25f,
		// share their second argument; both use 30740 and peak at 0.8125. createDelayedCallback
		// gets 80.0f * 8f = 640 for both of its last two arguments.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push( this.createSlideInAnimation( 1, 0.4f ))
				.end()
				.beginParallel()
					.push( this.createHitRecoilAnimation( (short) 1421, 1, 16,  250.0f, 0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1438, 2, 16,  333.33334f, 0.9375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1455, 2, 16,  333.33334f, 0.625f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1376, 2, 16, 1500.0f, 0.0f, this.user ))
					.push( this.createDelayedCallback( 2, 1, 110, 0, 80.0f * 8f, 80.0f * 8f ))
					.push( this.createHitRecoilAnimation( (short) 1442, 1, 16,  333.33334f, 0.9921875f, this.user ))
					.push( this.playAutoEffect( 514 ))
					.push( this.buildEffectTimeline( 514, 0, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.buildEffectTimeline( 514, 1, 11, 8, 63.75f/255.0f, 1.0f ))
					.push( this.buildEffectTimeline( 514, 2, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.buildEffectTimeline( 514, 3, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.createAlphaAnimation( 16, 1 ))
					.push( this.createScaleAnimation( 16, 2, 32.0f / 1000.0f, 32.0f / 1000.0f, 0.0f, -0.19995117f, 1 ))
					.push( this.createColorAnimation( 16, 63.75f/255.0f, 0.0f, 0.8125f, 30740 ))
				.end()
				.beginParallel()
					.push( this.createAlphaAnimation( 16, 0 ))
					.push( this.createReturnAnimation( 0.4f ))
					.push( this.createColorAnimation( 16, 0.25f, 0.8125f, 0.0f, 30740 ))
				.end()
				.beginParallel()
				.end();
		// Every push is done before start, as the Tween Engine requires.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

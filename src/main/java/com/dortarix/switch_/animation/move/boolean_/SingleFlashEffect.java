/*
 * Builds and starts a move animation around effect 261: a slide-in, then one parallel block with
 * two recoils on id 1480, two delayed callbacks, effect 261 timelines 0 to 2, layer 16 alpha 1 and
 * a scale, then createReturnAnimation with layer 16 alpha 0.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 261, with two delayed callbacks.
 */
public class SingleFlashEffect extends BattleAnimation {

	public SingleFlashEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// The two createDelayedCallback calls differ only in the first (2 and 1) and third (100
		// and 50) arguments; both pass 240.0f * 2f = 480 and 320f * 2f = 640. The recoils start at
		// 166.66667 and 666.6667, 500 apart.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push( this.createSlideInAnimation( 1, 0.4f ))
				.end()
				.beginParallel()
					.push( this.createHitRecoilAnimation((short) 1480, 2, 16,  166.66667f, 0.78125f, this.user ))
					.push( this.createHitRecoilAnimation((short) 1480, 1, 16,  666.6667f, 0.390625f, this.user ))
					.push( this.createDelayedCallback( 2, 1, 100, 0,  240.0f * 2f, 320f * 2f ))
					.push( this.createDelayedCallback( 1, 1,  50, 0,  240.0f * 2f, 320f * 2f ))
					.push( this.playAutoEffect( 261 ))
					.push( this.buildEffectTimeline( 261, 0, 11, 8, 0.049987793f, 1.0f ))
					.push( this.buildEffectTimeline( 261, 1, 11, 8, 0.5f, 1.0f ))
					.push( this.buildEffectTimeline( 261, 2, 11, 8, 0.25f, 1.0f ))
					.push( this.createAlphaAnimation( 16, 1 ))
					.push( this.createScaleAnimation( 16, 2, 16.0f / 1000.0f, 32.0f / 1000.0f, 0.30004883f, -0.30004883f, 1 ))
				.end()
				.beginParallel()
					.push( this.createReturnAnimation( 0.4f ))
					.push( this.createAlphaAnimation( 16, 0 ))
				.end()
				.beginParallel()
				.end();
		// The scene receives the timeline after it has been started.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

/*
 * Builds and starts a move animation around effect 555 as one Tween Engine sequence. After a
 * slide-in, a parallel block runs effect 555 timelines 0 to 2, six recoils, a scale on layer 16
 * and a colour rise from 0.0 to 0.75. Three single-colour blocks follow, falling, rising and
 * falling again, so the overlay peaks twice before createReturnAnimation and layer 16 alpha 0
 * close it.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 555, with a colour overlay pulsed twice.
 */
public class DoubleFlashEffect extends BattleAnimation {

	public DoubleFlashEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// The four recoils on id 1724 start 250 apart (583.3333, 833.3333, 1083.3334, 1333.3334)
		// while their fifth argument falls from 0.9375 to 0.0234375. Every colour call passes 0.25
		// and 970, so the pulses only differ in their from and to values.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push( this.createSlideInAnimation( 1, 0.4f ))
				.end()
				.beginParallel()
					.push( this.createHitRecoilAnimation( (short) 1480, 1, 16,    0.0f,      0.8984375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1452, 1, 16,  833.3333f,  0.9375f,    this.user ))
					.push( this.createHitRecoilAnimation( (short) 1724, 2, 16,  583.3333f,  0.9375f,    this.user ))
					.push( this.createHitRecoilAnimation( (short) 1724, 2, 16,  833.3333f,  0.3125f,    this.user ))
					.push( this.createHitRecoilAnimation( (short) 1724, 2, 16, 1083.3334f,  0.078125f,  this.user ))
					.push( this.createHitRecoilAnimation( (short) 1724, 2, 16, 1333.3334f,  0.0234375f, this.user ))
					.push( this.playAutoEffect( 555 ))
					.push( this.buildEffectTimeline( 555, 0, 11, 8, 0.25f, 1.0f ))
					.push( this.buildEffectTimeline( 555, 1, 11, 8, 0.25f, 1.0f ))
					.push( this.buildEffectTimeline( 555, 2, 11, 8, 0.25f, 1.0f ))
					.push( this.createScaleAnimation( 16, 2, 16.0f / 1000.0f, 32.0f / 1000.0f, 0.100097656f, -0.100097656f, 3 ))
					.push( this.createAlphaAnimation( 16, 1 ))
					.push( this.createColorAnimation( 16, 0.25f, 0.0f, 0.75f, 970 ))
				.end()
				.beginParallel().push( this.createColorAnimation( 16, 0.25f, 0.75f, 0.0f, 970 )).end()
				.beginParallel().push( this.createColorAnimation( 16, 0.25f, 0.0f, 0.75f, 970 )).end()
				.beginParallel().push( this.createColorAnimation( 16, 0.25f, 0.75f, 0.0f, 970 )).end()
				.beginParallel()
					.push( this.createReturnAnimation( 0.4f ))
					.push( this.createAlphaAnimation( 16, 0 ))
				.end()
				.beginParallel()
				.end();
		// Starting registers the finished timeline with the tween manager; nothing can be pushed
		// to it after this.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

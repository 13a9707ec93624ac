/*
 * Builds and starts a move animation around effect 288: after a slide-in, effect 288 runs with two
 * recoils, a layer 16 scale and a colour rise from 0.0 to 0.625 with last argument 0, then three
 * colour blocks fall, rise and fall so the overlay peaks twice before createReturnAnimation and
 * layer 16 alpha 0 end it.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 288, with a colour overlay pulsed twice.
 */
public class DualColorPulseEffect extends BattleAnimation {

	public DualColorPulseEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// 127.5f/255.0f equals 0.5, the same value other effects write as 0.5f. The recoils both
		// start at 0 and differ in id, second argument and fifth argument.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push( this.createSlideInAnimation( 1, 0.4f ))
				.end()
				.beginParallel()
					.push( this.playAutoEffect( 288 ))
					.push( this.buildEffectTimeline( 288, 0, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.createAlphaAnimation( 16, 1 ))
					.push( this.createScaleAnimation( 16, 2, 16.0f / 1000.0f, 32.0f / 1000.0f, 0.30004883f, -0.30004883f, 1 ))
					.push( this.createHitRecoilAnimation( (short) 1478, 1, 16, 0, 0.8984375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1479, 2, 16, 0, 0.625f, this.user ))
					.push( this.createColorAnimation( 16, 0.25f, 0.0f, 0.625f, 0 ))
				.end()
				.beginParallel().push( this.createColorAnimation( 16, 0.25f, 0.625f, 0.0f, 0 )).end()
				.beginParallel().push( this.createColorAnimation( 16, 0.25f, 0.0f, 0.625f, 0 )).end()
				.beginParallel().push( this.createColorAnimation( 16, 0.25f, 0.625f, 0.0f, 0 )).end()
				.beginParallel()
					.push( this.createReturnAnimation( 0.4f ))
					.push( this.createAlphaAnimation( 16, 0 ))
				.end()
				.beginParallel()
				.end();
		// The timeline is started before the scene receives it, so the scene gets one that is
		// already running.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

/*
 * Builds and starts a move animation around effect 573 as three blocks in sequence: a slide-in,
 * one large parallel block, then layer 16 alpha 0 with createReturnAnimation. The large block
 * holds thirteen recoils, effect 573 timelines 0 and 1, layer 16 alpha 1 and a scale whose last
 * argument is 5.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 573, with many staggered hit recoils.
 */
public class MultiSlideEffect extends BattleAnimation {

	public MultiSlideEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// The recoil fourth arguments form two even series: id 1452 at 0, 166.66667, 333.33334 and
		// 500.0, a step of about 166.67; id 1420 from 0 to 666.6667 in steps of about 83.33, half
		// that. In the 1420 series only 416.66666 (0.78125) and 500.0 (0.9375) differ from the
		// 0.859375 used by the rest. Since all share one parallel block, the closing block waits
		// for the longest of them.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push( this.createSlideInAnimation( 1, 0.4f ))
				.end()
				.beginParallel()
					.push( this.createHitRecoilAnimation( (short) 1452, 1, 16,   0.0f,       0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1452, 1, 16, 166.66667f,  0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1452, 1, 16, 333.33334f,  0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1452, 1, 16, 500.0f,      0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16,   0.0f,       0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16,  83.333336f, 0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16, 166.66667f,  0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16, 250.0f,      0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16, 333.33334f,  0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16, 416.66666f,  0.78125f,  this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16, 500.0f,      0.9375f,   this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16, 583.3333f,   0.859375f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1420, 2, 16, 666.6667f,   0.859375f, this.user ))
					.push( this.playAutoEffect( 573 ))
					.push( this.buildEffectTimeline( 573, 0, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.buildEffectTimeline( 573, 1, 11, 8, 127.5f/255.0f, 1.0f ))
					.push( this.createAlphaAnimation( 16, 1 ))
					.push( this.createScaleAnimation( 16, 2, 16.0f / 1000.0f, 32.0f / 1000.0f, 0.19995117f, -0.19995117f, 5 ))
				.end()
				.beginParallel()
					.push( this.createAlphaAnimation( 16, 0 ))
					.push( this.createReturnAnimation( 0.4f ))
				.end()
				.beginParallel()
				.end();
		// start() comes last so that every push above is accepted by the Tween Engine.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

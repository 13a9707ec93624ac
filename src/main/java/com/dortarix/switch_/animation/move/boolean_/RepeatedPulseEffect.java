/*
 * Builds and starts a move animation that fires effect 304 timeline 0 many times inside one large
 * parallel block. Copies start at 0 and then every 0.04 up to 0.4, eleven in all, each in its own
 * nested sequence whose pause sets its start. At 0.36 a second slide-in, a recoil and a delayed
 * callback join that copy, and at 0.64 timeline 1, layer 16 alpha 1 and a scale begin. A final
 * block runs createReturnAnimation and sets layer 16 alpha to 0.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation that repeats auto effect 304 at 0.04 second steps.
 */
public class RepeatedPulseEffect extends BattleAnimation {

	/**
	 * The constructor only hands the user to BattleAnimation; self() passes this.user to each
	 * recoil.
	 */
	public RepeatedPulseEffect( PartyPokemon user ) {
		super( user );
	}

	/**
	 * Each call builds and starts a new timeline and replaces mainTimeline with it.
	 */
	@Override
	public BattleAnimation self() {
		// Children of a parallel block all start together, so a pause in front of each copy is
		// what staggers them. Example: the copy after pushPause(0.28f) begins 0.28 after the block
		// opens, the eighth of eleven. The block ends when its latest child does, at least 0.64
		// plus the length of the last group.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push( this.createSlideInAnimation( 0, 0.3f ))
					.push( this.createHitRecoilAnimation( (short) 1407, 2, 14,    0, 0.78125f, this.user ))
					.push( this.createHitRecoilAnimation( (short) 1376, 2, 14, 1333.3334f, 0.0f, this.user ))
					.push( this.createDelayedCallback( 2, 1, 100, 0, 100.0f * 8f, 60.0f * 8f ))
					.push( this.playAutoEffect( 304 ))
					.push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f ))
					.beginSequence()
						.pushPause( 0.04f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.08f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.12f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.16f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.2f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.24f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.28f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.32f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.36f )
						.beginParallel()
							.push( this.createSlideInAnimation( 1, 0.6f ))
							.push( this.createHitRecoilAnimation((short) 1455, 1, 16, 833.3333f, 0.9921875f, this.user ))
							.push( this.createDelayedCallback( 1, 1, 127, 0, 180.0f * 8f, 60.0f * 8f ))
							.push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f ))
						.end()
					.end()
					.beginSequence()
						.pushPause( 0.4f )
						.beginParallel().push( this.buildEffectTimeline( 304, 0, 9, 11, 0.5f, 1.0f )).end()
					.end()
					.beginSequence()
						.pushPause( 0.64f )
						.beginParallel()
							.push( this.buildEffectTimeline( 304, 1, 11, 8, 0.5f, 1.0f ))
							.push( this.createAlphaAnimation( 16, 1 ))
							.push( this.createScaleAnimation( 16, 2, 16.0f / 1000.0f, 32.0f / 1000.0f, 0.30004883f, -0.30004883f, 1 ))
						.end()
					.end()
				.end()
				.beginParallel()
					.push( this.createReturnAnimation( 0.4f ))
					.push( this.createAlphaAnimation( 16, 0 ))
				.end()
				.beginParallel()
				.end();
		// start() must follow the last push, since a started Tween Engine timeline takes no more
		// children.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

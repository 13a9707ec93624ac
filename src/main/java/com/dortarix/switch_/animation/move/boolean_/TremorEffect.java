/*
 * Builds and starts a move animation around effect 660 after a 0.6 pause. In the main parallel
 * block, timeline 2 starts at 0, 0.02, 0.04 and 0.06, with recoils at 0 and 0.02 and a slide-in at
 * 0.04. Timelines 4, 3 and 6 follow at 0.46, and at 0.54 layer 16 alpha 1, a scale, timelines 0, 5
 * and 1 and a last recoil begin. A final block sets layer 16 alpha to 0 and runs
 * createReturnAnimation.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built on auto effect 660, with several delayed effect steps.
 */
public class TremorEffect extends BattleAnimation {

	public TremorEffect( PartyPokemon user ) {
		super( user );
	}

	@Override
	public BattleAnimation self() {
		// Each delayed group is its own nested sequence, so its pause shifts only that group while
		// the rest of the block starts as it opens. The scale here takes 0.0 and 0.128 where other
		// effects pass values such as 16.0f / 1000.0f, which is 0.016, and its last two values are
		// unequal, 0.100097656 and -0.30004883.
		this.mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause( 0.6f )
				.end()
				.beginParallel()
					.push( this.playAutoEffect( 660 ))
					.push( this.buildEffectTimeline( 660, 2, 9, 11, 0.5f, 1.0f ))
					.push( this.createHitRecoilAnimation( (short) 1434, 2, 16, 0, 0.9921875f, this.user ))
					.beginSequence() // delayed
						.pushPause( 0.02f )
						.beginParallel()
							.push( this.buildEffectTimeline( 660, 2, 9, 11, 0.5f, 1.0f ))
							.push( this.createHitRecoilAnimation( (short) 1382, 1, 16, 0, 0.9921875f, this.user ))
						.end()
					.end()
					.beginSequence() // delayed
						.pushPause( 0.04f )
						.beginParallel()
							.push( this.createSlideInAnimation( 1, 0.6f ))
							.push( this.buildEffectTimeline( 660, 2, 9, 11, 0.5f, 1.0f ))
						.end()
					.end()
					.beginSequence() // delayed
						.pushPause( 0.06f )
						.beginParallel()
							.push( this.buildEffectTimeline( 660, 2, 9, 11, 0.5f, 1.0f ))
						.end()
					.end()
					.beginSequence() // delayed
						.pushPause( 0.46f )
						.beginParallel() 
							.push( this.buildEffectTimeline( 660, 4, 11, 8, 0.5f, 1.0f ))
							.push( this.buildEffectTimeline( 660, 3, 11, 8, 0.5f, 1.0f ))
							.push( this.buildEffectTimeline( 660, 6, 11, 8, 0.75f, 1.0f ))
						.end()
					.end()
					.beginSequence() // delayed
						.pushPause( 0.54f )
						.beginParallel() 
							.push( this.createAlphaAnimation( 16, 1 ))
							.push( this.createScaleAnimation( 16, 2, 0.0f, 0.128f, 0.100097656f, -0.30004883f, 1 ))
							.push( this.buildEffectTimeline( 660, 0, 11, 8, 0.125f, 1.0f ))
							.push( this.buildEffectTimeline( 660, 5, 11, 8, 0.5f, 1.0f ))
							.push( this.createHitRecoilAnimation( (short) 1446, 1, 16, 0, 0.546875f, this.user ))
							.push( this.buildEffectTimeline( 660, 1, 11, 8, 0.125f, 1.0f ))
						.end()
					.end()
				.end()
				.beginParallel()
					.push( this.createAlphaAnimation( 16, 0 ))
					.push( this.createReturnAnimation( 0.4f ))
				.end()
				.beginParallel()
				.end();
		// The timeline is started only after the last group has been pushed.
		this.mainTimeline.start( this.getTweenManager() );
		battleScene.setActionTimeline( this.mainTimeline );
		return super.self();
	}
}

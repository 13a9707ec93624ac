/*
 * Builds and starts a Tween Engine timeline of three parallel phases played in order, plus an
 * empty final group. The first phase starts hit-recoil, auto-effect, effect and colour tweens
 * together. The second runs a slide-in and, after a pause, more hit-recoil, alpha, effect and
 * scale tweens. The third runs a colour tween with swapped values, a fade-out and the return.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleShortIntroScene extends BattleAnimation {

	public BattleShortIntroScene(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The hit-recoil offsets work out to 0, 25000/30f ≈ 833.33, 50000/30f ≈ 1666.67 and
		// 65000/30f ≈ 2166.67. In phase one, the nested sequence holds only a 72.0f/30f = 2.4
		// pause and an empty group, which keeps the phase open for at least 2.4. In phase two, the
		// 12.0f/30 = 0.4 pause starts the inner group 0.4 after the slide-in.
		mainTimeline = Timeline.createSequence().beginParallel()
    			.push(createSlideInAnimation(0, 0.4f))
    			
			 .push(createHitRecoilAnimation((short) 1535, 1, 14, 0.0f, 127/128f, user))
			 .push(createHitRecoilAnimation((short) 1805, 2, 14, 0.0f, 127/128f, user))
			 .push(createHitRecoilAnimation((short) 1535, 1, 14, 25000/30f, 127/128f, user))
			 .push(createHitRecoilAnimation((short) 1805, 2, 14, 25000/30f, 127/128f, user))
			 .push(createHitRecoilAnimation((short) 1805, 1, 14, 50000/30f, 127/128f, user))
			 .push(createHitRecoilAnimation((short) 1466, 2, 14, 65000/30f, 127/128f, user))


    				.push(playAutoEffect(658))
	    			.push(buildEffectTimeline(658, 0, 9, 8, 0.25f, 1.0f))
	    			.push(buildEffectTimeline(658, 1, 9, 8, 0.25f, 1.0f))
	    		 			.push(buildEffectTimeline(658, 2, 9, 8, 0.25f, 1.0f))
	    					.push(createColorAnimation(14, 0.75f, 0.0f, 0.5f, 31))
	    		 			.beginSequence()
	    		 			.pushPause(72.0f/30f)
	    		 				.beginParallel()
	    		 				.end()
	    		 			.end()
	    		 			.end()
    		 			.beginParallel()
    		 				.push(createSlideInAnimation(1, 0.4f))
    		 				.beginSequence()
    		 					.pushPause(12.0f/30)
    		 					.beginParallel()
 		    					.push(createHitRecoilAnimation((short) 1424, 1, 16, 0.0f, 127/128f, user))
 		    					.push(createHitRecoilAnimation((short) 1507, 2, 16, 0.0f, 127/128f, user))
    		 					.push(createAlphaAnimation(16, 1))
	    		    			.push(buildEffectTimeline(658, 4, 11, 8, 0.5f, 1.0f))
	    		        		.push(buildEffectTimeline(658, 3, 11, 8, 0.5f, 1.0f))
		    					.push(createScaleAnimation(16, 2, 0.0f, 0.048f, 0.30004883f, -0.30004883f, 3))
		    					.end()
	    		 			.end()
		    			.end()
	    		 			.beginParallel()
	    		    			
	    		 				.push(createColorAnimation(14, 0.75f, 0.5f, 0.0f, 31))
		    		 				.push(createAlphaAnimation(16, 0))
		    		 				.push(createReturnAnimation(0.4f))
		    		 				
		    				.end()
    		    			
    		 		.beginParallel().end();
    		 		
    		 		mainTimeline.start(getTweenManager());
				battleScene.setActionTimeline(mainTimeline);
				return super.self();		
	}

	
}

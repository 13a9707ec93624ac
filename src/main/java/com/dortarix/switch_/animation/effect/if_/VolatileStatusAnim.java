/*
 * Plays a battle animation as a tween timeline whose first group holds everything visible,
 * followed by a 0.6 pause and an empty close. self() builds the timeline, starts it on the
 * inherited tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class VolatileStatusAnim extends BattleAnimation {

    public VolatileStatusAnim(PartyPokemon user) {
        super(user);
    }

    // Builds this animation's timeline and starts it.
    @Override
    public BattleAnimation self() {
        // Inside the first group, the fade-ins and the material tween start at once. Three nested
        // sequences start at 0.6, 1.2 and 1.8: first the recoil burst with the move and the color
        // rise, then the scale and the color fall, then the material tween and fades back to 0.
        // The nine recoils step their fourth argument by about 83.33 from 0 and alternate 1 and 2,
        // except the last, which uses 0x06AC and 716.67. The 0.6 pauses pushed into parallel
        // groups only set a minimum length for those groups.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            	.pushPause(0.6f)
                .push(createAlphaAnimation(14, 1))
                .push(createAlphaAnimation(16, 1))
                .push(tweenMaterialsForType(4, 0f, 0.75f, 0.05f, 0))
        	.beginSequence()
        		.pushPause(0.6f)
        		.beginParallel()
        			.push(createHitRecoilAnimation((short) 0x058D, 1, 14, 0f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x058D, 2, 14, 83.333336f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x058D, 1, 14, 166.66667f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x058D, 2, 14, 250f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x058D, 1, 14, 333.33334f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x058D, 2, 14, 416.66666f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x058D, 1, 14, 500f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x058D, 2, 14, 583.3333f, 0.8984375f, user))
        			.push(createHitRecoilAnimation((short) 0x06AC, 1, 14, 716.6667f, 0.9375f, user))
        			.push(createMoveAnimation(14, 2, 0f, 0.016f, -2.5f, 0f, 24))
        			.push(createColorAnimation(14, 0.5f, 0f, 0.75f, 32767))
        			.push(createColorAnimation(16, 0.5f, 0f, 0.75f, 32767))
        		.end()
        	.end()
        	.beginSequence()
            	.pushPause(1.2f)
            	.beginParallel()
            		.push(createScaleAnimation(14, 3, 0.016f, 0.048f, 0.19995117f, -0.39990234f, 1))
            		.push(createColorAnimation(14, 0.5f, 0.75f, 0f, 32767))
            		.pushPause(0.6f)
	                .push(createColorAnimation(16, 0.5f, 0.75f, 0f, 32767))
	            .end()
    		.end()
    		.beginSequence()
            	.pushPause(1.8f)
            	.beginParallel()
                	.push(tweenMaterialsForType(4, 0.75f, 0f, 0.05f, 0))
	                .push(createAlphaAnimation(14, 0))
	                .push(createAlphaAnimation(16, 0))
            	.end()
                	.end()
            .end()
        	.beginParallel()
        		.pushPause(0.6f)
        	.end()
        	.beginParallel()
        	.end();
        	    
        // The timeline is started before the scene receives it, so the scene is given a timeline
        // that is already running.
        mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }
   
}

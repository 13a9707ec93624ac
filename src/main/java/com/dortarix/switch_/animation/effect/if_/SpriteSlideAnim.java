/*
 * Plays a battle animation as a tween timeline in three sequential groups: one long parallel group
 * of slide-in, recoils, delayed callbacks, effects and a staggered return, then a fade-out, then
 * an empty close. self() builds the timeline, starts it on the inherited tween manager and passes
 * it to the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpriteSlideAnim extends BattleAnimation {

    public SpriteSlideAnim(PartyPokemon user) {
        // The base class receives the party member here, and self() reads it back through the
        // inherited user field for every recoil call.
        super(user);
    }

    // Builds this animation's timeline and starts it.
    @Override
    public BattleAnimation self() {
        // Within the first group, children without a pause start together. Nested sequences start
        // effect layers 0 and 3 at 0.1, layer 2 with the return and fade-in at 1.3, and the last
        // recoil with a move at 1.9. The group, and so the fade-out after it, waits for whichever
        // child ends last.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            	.push(createSlideInAnimation(0, 0.4f))
            	.push(createHitRecoilAnimation((short) 0x06F7, 1, 14, 0f, 0.9375f, user))
            	.push(createHitRecoilAnimation((short) 0x0560, 1, 14, 1333.3334f, 0f, user))
            	.push(createDelayedCallback(1, 0, -500, 2000, 0f, 1264f))
            	.push(createDelayedCallback(1, 1, 120, 0, 1120f, 144f))
            	.push(createHitRecoilAnimation((short) 0x06B6, 2, 14, 0f, 0.78125f, user))
            	.push(createHitRecoilAnimation((short) 0x0718, 1, 14, 1333.3334f, 0.78125f, user))
            	.push(playAutoEffect(602))
            	.push(buildEffectTimeline(602, 1, 9, 8, 0.5f, 1f))
            	.push(createHitRecoilAnimation((short) 0x058F, 2, 16, 1666.6666f, 0.9921875f, user))
            	.push(createHitRecoilAnimation((short) 0x058F, 1, 16, 1833.3334f, 0.46875f, user))
            	.beginSequence()
            		.pushPause(0.1f)
            		.beginParallel()
            			.push(buildEffectTimeline(602, 0, 9, 8, 0.5f, 1f))
            			.push(buildEffectTimeline(602, 3, 9, 8, 0.5f, 1f))
            		.end()
            	.end()
            	.beginSequence()
                    	.pushPause(1.3f)
                    	.beginParallel()
                    		.push(buildEffectTimeline(602, 2, 9, 11, 0.5f, 1f))
    	            		.push(createReturnAnimation(0.4f))
    	                	.push(createAlphaAnimation(16, 1))
                    	.end()
            		.end()
            	.beginSequence()
                	.pushPause(1.9f)
                	.beginParallel()
                		.push(createHitRecoilAnimation((short) 0x0560, 1, 16, 0f, 0f, user))
        	            .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0f, 4))
                	.end()
        		.end()
            .end()
            .beginParallel()
            	.push(createAlphaAnimation(16, 0))
            .end()
        	.beginParallel()
        	.end();
        	    
        mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }
   
}

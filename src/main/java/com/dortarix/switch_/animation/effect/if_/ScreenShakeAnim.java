/*
 * Plays a battle animation as a tween timeline that opens with a slide-in and a material tween for
 * type 4 rising from 0 to 0.8125. A long middle group of recoils, a callback, effects and
 * staggered motion follows, and a return then tweens the same materials back to 0. self() builds
 * the timeline, starts it on the inherited tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScreenShakeAnim extends BattleAnimation {

    public ScreenShakeAnim(PartyPokemon user) {
        super(user);
    }

    // Builds this animation's timeline and starts it.
    @Override
    public BattleAnimation self() {
        // Middle-group branches are timed from the start of that group: the move begins at 1.2,
        // the second slide-in at 1.22, and the final burst of recoils, effect layers 1, 2 and 4,
        // fade-in and scale at 1.42. The closing group mirrors the opening one, using 0.25 and the
        // reversed material range.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            	.push(createSlideInAnimation(0, 0.25f))
            	.push(tweenMaterialsForType(4, 0f, 0.8125f, 0.075f, 0))
            .end()
            .beginParallel()
            	.push(createHitRecoilAnimation((short) 0x05CB, 1, 14, 0f, 0.8984375f, user))
            	.push(createDelayedCallback(1, 0, -4000, 4000, 0f, 1024f))
            	.push(createHitRecoilAnimation((short) 0x059D, 2, 16, 1000f, 0.9375f, user))
            	.push(playAutoEffect(603))
            	.push(buildEffectTimeline(603, 0, 9, 8, 0.5f, 1f))
            	.push(buildEffectTimeline(603, 3, 9, 8, 0.5f, 1f))
            	.beginSequence()
            		.pushPause(1.2f)
            		.beginParallel()
                    	.push(createMoveAnimation(14, 2, 0.016f, 0.032f, 2f, 0f, 1))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(1.22f)
            		.beginParallel()
            			.push(createSlideInAnimation(1, 0.2f))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(1.42f)
            		.beginParallel()
            			.push(createHitRecoilAnimation((short) 0x05A8, 1, 16, 0f, 0.9375f, user))
            			.push(createHitRecoilAnimation((short) 0x05C3, 2, 16, 0f, 0.9375f, user))
            			.push(buildEffectTimeline(603, 1, 11, 8, 0.5f, 1f))
            			.push(buildEffectTimeline(603, 2, 11, 8, 0.5f, 1f))
            			.push(buildEffectTimeline(603, 4, 11, 8, 0.5f, 1f))
        				.push(createAlphaAnimation(14, 1))
    	            	.push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 1))
            		.end()
            	.end()
            .end()
            .beginParallel()
            	.push(createReturnAnimation(0.25f))
            	.push(createAlphaAnimation(14, 0))
            	.push(tweenMaterialsForType(4, 0.8125f, 0f, 0.075f, 0))
            .end()
        	.beginParallel()
        	.end();
        	    
        mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }
   
}

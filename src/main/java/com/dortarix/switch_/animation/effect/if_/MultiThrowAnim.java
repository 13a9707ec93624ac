/*
 * Plays a battle animation as a tween timeline whose sequence runs three groups in turn: recoil
 * calls first, then slide-in, fade-in, effect layers and a delayed scale, then fade-out with
 * return. self() builds it, starts it on the inherited tween manager and passes it to the battle
 * scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiThrowAnim extends BattleAnimation {

    public MultiThrowAnim(PartyPokemon user) {
        super(user);
    }

    // Builds this animation's timeline and starts it.
    @Override
    public BattleAnimation self() {
        // A parallel group lasts as long as its longest child, so the slide-in waits for the
        // slowest of the three opening recoils. Only the scale is delayed, by 0.6 from the start
        // of the second group.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            	.push(createHitRecoilAnimation((short) 0x0586, 1, 16, 0f, 0.9921875f, user))
            	.push(createHitRecoilAnimation((short) 0x0598, 2, 16, 416.66666f, 0.9921875f, user))
            	.push(createHitRecoilAnimation((short) 0x060C, 1, 16, 666.6667f, 0.9921875f, user))
            .end()
            .beginParallel()
        		.push(createSlideInAnimation(1, 0.4f))
            	.push(createAlphaAnimation(16, 1))
            	.push(playAutoEffect(695))
            	.push(buildEffectTimeline(695, 2, 11, 8, 0.5f, 1f))
            	.push(buildEffectTimeline(695, 1, 11, 8, 0.5f, 1f))
            	.push(buildEffectTimeline(695, 4, 11, 8, 0.5f, 1f))
            	.push(buildEffectTimeline(695, 0, 11, 8, 0.5f, 1f))
            	.beginSequence()
            		.pushPause(0.6f)
            		.beginParallel()
    	        	.push(createScaleAnimation(16, 2, 0f, 0.096f, -0.30004883f, 0.30004883f, 1))
            		.end()
            	.end()
            .end()
            .beginParallel()
            	.push(createAlphaAnimation(16, 0))
        		.push(createReturnAnimation(0.4f))
            .end()
        	.beginParallel()
        	.end();
        	    
        mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }
   
}

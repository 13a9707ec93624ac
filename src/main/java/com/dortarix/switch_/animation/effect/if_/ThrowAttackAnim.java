/*
 * Plays a battle animation as a tween timeline whose first group layers a slide-in, a fade-in, a
 * material tween for type 2 rising from 0 to 0.625, and repeated effect-559 pairs. A second group
 * then reverses the material tween and fades out. self() builds the timeline, starts it on the
 * inherited tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ThrowAttackAnim extends BattleAnimation {

    public ThrowAttackAnim(PartyPokemon user) {
        super(user);
    }

    // Builds this animation's timeline and starts it.
    @Override
    public BattleAnimation self() {
        // Effect 559 is pushed as a pair, once with arguments 9, 11 and once with 11, 9, at
        // offsets 0, 0.2, 0.4, 0.6, 0.8 and 1.0 within the first group. That gives six pairs in
        // steps of 0.2. Recoils and a callback join the 0.2 pair, the second slide-in joins the
        // 0.6 pair, and the scale with the return comes at 1.2, so the fade-out group starts only
        // after the last of these ends.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            	.push(createSlideInAnimation(0, 0.25f))
            	.push(createAlphaAnimation(16, 1))
            	.push(tweenMaterialsForType(2, 0f, 0.625f, 0.075f, 0))
            	.push(playAutoEffect(559))
            	.push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1f))
            	.push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1f))
            	.beginSequence()
            		.pushPause(0.2f)
            		.beginParallel()
            			.push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1f))
            			.push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1f))
            			.push(createHitRecoilAnimation((short) 0x075C, 1, 14, 0f, 0.625f, user))
            			.push(createDelayedCallback(1, 1, 100, 0, 1280f, 320f))
            			.push(createHitRecoilAnimation((short) 0x06F6, 2, 14, 0f, 0.78125f, user))
            			.push(createHitRecoilAnimation((short) 0x06F6, 2, 14, 800f, 0.78125f, user))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(0.4f)
            		.beginParallel()
            			.push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1f))
            			.push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1f))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(0.6f)
            		.beginParallel()
            			.push(createSlideInAnimation(1, 0.3f))
                        .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1f))
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1f))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(0.8f)
            		.beginParallel()
                        .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1f))
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1f))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(1.0f)
            		.beginParallel()
            			.push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1f))
            			.push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1f))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(1.2f)
            		.beginParallel()
            			.push(createScaleAnimation(16, 2, 0f, 0.032f, 0.100097656f, -0.100097656f, 1))
            			.push(createReturnAnimation(0.25f))
            		.end()
            	.end()
            .end()
            .beginParallel()
            	.push(tweenMaterialsForType(2, 0.625f, 0f, 0.075f, 0))
            	.push(createAlphaAnimation(16, 0))
            .end()
        	.beginParallel()
        	.end();
        	    
        // Starting must come after the whole chain is built, because the tween engine refuses
        // pushes onto a timeline once it has started.
        mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }
   
}

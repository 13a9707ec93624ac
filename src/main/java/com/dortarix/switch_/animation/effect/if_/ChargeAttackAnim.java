/*
 * Builds one battle move animation as a Universal Tween Engine timeline, starts it on the
 * inherited tween manager and hands it to the battle scene. The outer sequence runs its groups
 * strictly one after another: slide-in, then effect burst, then return.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ChargeAttackAnim extends BattleAnimation {

    public ChargeAttackAnim(PartyPokemon user) {
        super(user);
    }

    // Builds this animation's timeline and starts it.
    @Override
    public BattleAnimation self() {
        // In the burst group, effect layers 3 and 0 start at once, while the nested sequences
        // delay layer 1 by 0.2 and delay layer 2 with both recoils by 0.6. Each delay counts from
        // the start of that group, not from the start of the timeline.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            	.push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
            	.push(playAutoEffect(277))
            	.push(buildEffectTimeline(277, 3, 9, 8, 0.5f, 1f))
            	.push(buildEffectTimeline(277, 0, 9, 8, 0.5f, 1f))
            	.beginSequence()
            		.pushPause(0.2f)
            		.beginParallel()
            			.push(buildEffectTimeline(277, 1, 9, 8, 0.5f, 1f))
            		.end()
            	.end()
            	.beginSequence()
            		.pushPause(0.6f)
            		.beginParallel()
            			.push(buildEffectTimeline(277, 2, 9, 8, 0.5f, 1f))
            			.push(createHitRecoilAnimation((short) 0x05C0, 1, 14, 0f, 0.78125f, user))
            			.push(createHitRecoilAnimation((short) 0x05C1, 2, 14, 333.33334f, 0.78125f, user))
            		.end()
            	.end()
            .end()
            .beginParallel()
            	.push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        	    
        mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }
   
}

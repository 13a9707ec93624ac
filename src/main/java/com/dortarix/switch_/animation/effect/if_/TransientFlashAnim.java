/*
 * Plays a battle animation as a tween timeline of pause, flash, pause, recoil burst and fade-out
 * groups that run strictly in sequence. self() builds the timeline, starts it on the inherited
 * tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TransientFlashAnim extends BattleAnimation {

    public TransientFlashAnim(PartyPokemon user) {
        super(user);
    }

    // Builds this animation's timeline and starts it.
    @Override
    public BattleAnimation self() {
        // Both color animations and the type-4 material tween rise from 0 to 0.75 in the second
        // group and fall from 0.75 to 0 in the fifth, with 32767 as their last argument each time.
        // The fourth group pushes five recoils whose fourth argument steps by about 166.67, from 0
        // to 666.67, while the second argument alternates 1 and 2. The fifth group also holds a
        // 0.6 pause, so it lasts at least 0.6 even if its tweens end sooner.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            	.pushPause(0.6f)
            .end()
            .beginParallel()
            	.push(createHitRecoilAnimation((short) 0x05E0, 1, 14, 0f, 0.9375f, user))
            	.push(createHitRecoilAnimation((short) 0x05E1, 2, 14, 1166.6666f, 0.9375f, user))
            	.push(playAutoEffect(461))
            	.push(buildEffectTimeline(461, 2, 9, 8, 0.4f, 1f))
            	.push(buildEffectTimeline(461, 3, 9, 8, 0.4f, 1f))
            	.push(buildEffectTimeline(461, 4, 9, 8, 0.4f, 1f))
            	.push(buildEffectTimeline(461, 1, 9, 8, 0.4f, 1f))
            	.push(createColorAnimation(14, 1f, 0f, 0.75f, 32767))
            	.push(createColorAnimation(16, 1f, 0f, 0.75f, 32767))
            	.push(tweenMaterialsForType(4, 0f, 0.75f, 0.1f, 32767))
            .end()
            .beginParallel()
            	.pushPause(0.6f)
            .end()
            .beginParallel()
            	.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 0f, 0.8984375f, user))
            	.push(createHitRecoilAnimation((short) 0x05C3, 2, 16, 166.66667f, 0.8984375f, user))
            	.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 333.33334f, 0.8984375f, user))
            	.push(createHitRecoilAnimation((short) 0x05C3, 2, 16, 500f, 0.8984375f, user))
            	.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 666.6667f, 0.8984375f, user))
        		.push(createAlphaAnimation(16, 1))
        		.push(createMoveAnimation(16, 2, 0f, 0.048f, 0.8000488f, 0f, 10))
        		.push(buildEffectTimeline(461, 0, 11, 8, 0.4f, 1f))
        	.end()
        	.beginParallel()
        		.push(createColorAnimation(14, 1f, 0.75f, 0f, 32767))
        		.push(createColorAnimation(16, 1f, 0.75f, 0f, 32767))
        		.push(tweenMaterialsForType(4, 0.75f, 0f, 0.1f, 32767))
        		.pushPause(0.6f)
            	.push(createAlphaAnimation(16, 0))
            .end()
        	.beginParallel()
        	.end();
        	    
        mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }
   
}

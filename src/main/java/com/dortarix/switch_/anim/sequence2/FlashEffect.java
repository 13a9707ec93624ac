/*
 * Builds and starts one Tween Engine timeline in three parallel phases run in sequence. The
 * opening starts material, hit-recoil, callback, alpha and effect tweens together. The closing
 * pushes the material tween with its two values swapped (0.75 then 0.0), an alpha tween set to 0,
 * and the return. An empty group follows.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashEffect extends BattleAnimation {

	public FlashEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
        // The nested sequence pauses 0.24 before its scale tween, so that tween starts 0.24 after
        // its siblings. The opening group lasts until its longest child ends, paused ones
        // included.
        mainTimeline = Timeline.createSequence().beginParallel().
    			push(createSlideInAnimation(0, 0.4f)).
    			push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0)).
    			
	    			push(createHitRecoilAnimation((short) 1474, 1, 14, 250.0f, 115/128f, user)).
	    			push(createHitRecoilAnimation((short) 1509, 2, 14, 666.6667f, 100/128f, user)).
	    			push(createDelayedCallback(1, 0, -3000, 1000, 240.0f, 800.0f)).

    			push(createAlphaAnimation(14, 1)).
    			push(playAutoEffect(302)).
    			push(buildEffectTimeline(302, 0, 9, 8, 0.5f, 1.0f)).
    			beginSequence().
    			pushPause(0.24f).
    				beginParallel().
    				push(createScaleAnimation(14, 2, 0.016f, 0.224f, 0.0f, 0.30004883f, 1)).
    				
    			end().
    		end().
    	end().
    	
    	beginParallel().
			push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0)).
    		push(createAlphaAnimation(14, 0)).
    		push(createReturnAnimation(12.0f/30)).
    	end().beginParallel().end();
		
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}

}

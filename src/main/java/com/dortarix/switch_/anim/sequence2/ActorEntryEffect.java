/*
 * Builds and starts one Tween Engine timeline each time self() runs. The root sequence plays three
 * parallel groups in turn: the entry group, whose pushed tweens all start together; a closing
 * group of two fade-outs and the return; and an empty group. Each group ends when its longest
 * child ends, and only then does the next one begin.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ActorEntryEffect extends BattleAnimation {

	public ActorEntryEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
        // Inside the first group, the nested sequence waits 6.0f/30 = 0.2 time units before its
        // alpha and move tweens run, so they start later than their siblings. Every begin call
        // must be matched by an end(), because an unmatched end() on the root throws in the Tween
        // Engine.
        mainTimeline = Timeline.createSequence().beginParallel()
    			.push(createSlideInAnimation(1, 0.4f))
    			.push(createAlphaAnimation(14, 1))
    			.push(playAutoEffect(194))
    			.push(createHitRecoilAnimation((short) 1445, 1, 16, 0/25f, 115/128f, user))
    			.push(createHitRecoilAnimation((short) 1376, 1, 16, 35000 / 30f, 0f, user))
	   			.push(createDelayedCallback(1, 0, -1000, 2000, 0/25f, 800.0f))
    			.push(createHitRecoilAnimation((short) 1704, 1, 16, 35000 / 30f, 120/128f, user))
    			.push(buildEffectTimeline(194, 0, 11, 8, 0.5f, 1.0f))
	    		.push(buildEffectTimeline(194, 2, 11, 8, 0.5f, 1.0f))
	    		.push(buildEffectTimeline(194, 4, 11, 8, 0.5f, 1.0f))
    			.push(buildEffectTimeline(194, 1, 11, 8, 0.5f, 1.0f))
    			.push(buildEffectTimeline(194, 3, 11, 8, 0.5f, 1.0f))
    			.push(buildEffectTimeline(194, 5, 11, 8, 0.5f, 1.0f))
    			
    			.beginSequence()
	    			.pushPause(6.0f/30)
	    			.beginParallel()
	    			.push(createAlphaAnimation(16, 1))
	    			.push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 12))
	    		.end()
	    	.end()
    			
    	.end()
    			
    	.beginParallel()
    		.push(createAlphaAnimation(14, 0))
    		.push(createAlphaAnimation(16, 0))
    		.push(createReturnAnimation(12.0f/30))
    	.end().beginParallel().end();
		// Start comes only after the chain is complete, because the Tween Engine throws on a push
		// into a started timeline.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}

}

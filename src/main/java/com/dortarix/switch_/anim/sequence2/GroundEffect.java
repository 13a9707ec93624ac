/*
 * Builds and starts one Tween Engine timeline: a slide-in alone, then a parallel group, then the
 * return, then an empty group. The parallel group holds the auto-effect, two effect timelines,
 * three hit-recoil tweens and two delayed callbacks. Because the root is a sequence, each group
 * waits for the previous one to finish.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class GroundEffect extends BattleAnimation {

	public GroundEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// 0/25f evaluates to 0.0f and 120/128f to 0.9375. The f suffix keeps these divisions in
		// floating point; written as 120/128, the result would be the integer 0.
		mainTimeline = Timeline.createSequence().beginParallel().
    		push(createSlideInAnimation(0, 0.4f)).
    		end().
    		
    			beginParallel().
    			push(playAutoEffect(282)).
    			push(buildEffectTimeline(282, 0, 9, 8, 1.5f / 4f, 1.0f)).
    			push(buildEffectTimeline(282, 1, 9, 8, 1.5f / 4f, 1.0f)).
    				push(createHitRecoilAnimation((short) 1474, 1, 14, 0/25f, 120/128f, user)).
    				push(createHitRecoilAnimation((short) 1418, 3, 14, 0/25f, 110/128f, user)).
    				push(createDelayedCallback(1, 0, -2000, 2000, 0/25f, 800.0f)).
    				push(createDelayedCallback(3, 0, -2000, 2000, 0/25f, 800.0f)).

    				push(createHitRecoilAnimation((short) 1376, 3, 14, 1000.0f, 0f, user)).

    		end().
    		beginParallel().
    			push(createReturnAnimation(12.0f/30)).
    		end().beginParallel().end();
		
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}

}

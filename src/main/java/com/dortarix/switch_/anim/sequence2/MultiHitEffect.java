/*
 * Builds and starts one Tween Engine timeline. A slide-in comes first. Then one parallel group
 * holds every scale, hit-recoil, effect, alpha and move tween, mostly pushed in pairs, one with
 * argument 14 and one with 16. Next comes a group of fade-outs held open by a pause, and last an
 * empty group. The root sequence starts each group only after the previous one finishes.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class MultiHitEffect extends BattleAnimation {

	public MultiHitEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
        // The eighteen createHitRecoilAnimation calls form two runs of nine, one with 1420 and 14,
        // the other with 1475 and 16. Their offsets step by 1000/12 ≈ 83.333: 0, 83.33, 166.67 and
        // so on up to 8 × 83.333 = 666.67, so a tenth hit on the same step would use 750.0. In the
        // closing group, pushPause(0.6f) adds a delayed empty marker, so that group lasts at least
        // 0.6 even if both alpha tweens finish sooner.
        mainTimeline = Timeline.createSequence().beginParallel()
    			.push(createSlideInAnimation(0, 0.6f))
    			.end().beginParallel()
    			
    			.push(createScaleAnimation(16, 2, 0.032f, 0.064f, -0.19995117f, 0.19995117f, 1))
    			.push(createScaleAnimation(14, 2, 0.032f, 0.064f, -0.19995117f, 0.19995117f, 1))
			
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 0.0f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 83.333336f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 166.66667f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 250.0f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 333.33334f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 416.66666f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 500.0f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 583.3333f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 14, 666.6667f, 120/128f, user))
    			
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 0.0f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 83.333336f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 166.66667f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 250.0f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 333.33334f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 416.66666f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 500.0f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 583.3333f, 120/128f, user))
    			.push(createHitRecoilAnimation((short) 1475, 2, 16, 666.6667f, 120/128f, user))

    			
    			.push(playAutoEffect(387))
    			.push(buildEffectTimeline(387, 0, 9, 8, 0.4f, 1.0f))
    			.push(buildEffectTimeline(387, 1, 9, 8, 0.4f, 1.0f))
    			.push(buildEffectTimeline(387, 0, 11, 8, 0.4f, 1.0f))
    			.push(buildEffectTimeline(387, 1, 11, 8, 0.4f, 1.0f))
    			.push(createAlphaAnimation(16, 1))
    			.push(createAlphaAnimation(14, 1))
    			.push(createMoveAnimation(14, 2, 0.016f, 0.032f, 1/2f, 0.0f, 8))
    			.push(createMoveAnimation(16, 2, 0.016f, 0.032f, 1/2f, 0.0f, 8))
    		.end().beginParallel()
    		.push(createAlphaAnimation(16, 0))
    		.push(createAlphaAnimation(14, 0))
    		.pushPause(0.6f)
    	.end().beginParallel().end();
		
		// Start follows the complete chain because the Tween Engine rejects pushes into a started
		// timeline.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}

}

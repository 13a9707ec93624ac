/*
 * Builds and starts one Tween Engine timeline for the user given to the constructor. Its root
 * sequence runs four parallel groups in order. The first holds the slide-in alone. The second
 * starts the auto-effect, effect-timeline, alpha, scale and hit-recoil tweens together. The third
 * holds the return with a fade-out, and the last group is empty.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ActorExitEffect extends BattleAnimation {

	public ActorExitEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence().beginParallel()
    			.push(createSlideInAnimation(1, 0.4f))
    		.end()
    			
    	.beginParallel().push(playAutoEffect(176))
    			.push(buildEffectTimeline(176, 0, 11, 8, 0.5f, 1.0f))
    			.push(buildEffectTimeline(176, 1, 11, 8, 0.5f, 1.0f))
    			.push(buildEffectTimeline(176, 2, 11, 8, 0.5f, 1.0f))
    			.push(createAlphaAnimation(16, 1))
    			.push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
    			.push(createHitRecoilAnimation((short) 1437, 1, 16, 0/30f, 110/128f, user))
    			.push(createHitRecoilAnimation((short) 1436, 2, 16, 100.0f, 0f, user))
    			.push(createHitRecoilAnimation((short) 1420, 1, 16, 100.0f, 115/128f, user))
    			
    	.end()
    			
    	.beginParallel()
    		.push(createReturnAnimation(12.0f/30))
    		.push(createAlphaAnimation(16, 0))

    	.end().beginParallel().end();
		
		// The timeline is registered with the tween manager before it is handed to battleScene, so
		// the scene receives a timeline that is already started.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}

}

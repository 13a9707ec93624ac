/*
 * Builds and starts one Tween Engine timeline of five parallel groups played one after another,
 * the last of them empty. After the slide-in, hit-recoil, auto-effect and effect timelines start
 * together. The third and fourth groups push colour tweens whose second and third values are
 * swapped (0 and 0.375), and the fourth also runs the return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ImpactEffect extends BattleAnimation {

	public ImpactEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
        // The nested sequence delays one effect timeline by 15.0f/25 = 0.6. Because a parallel
        // group lasts as long as its longest child, this keeps the second group open for at least
        // 0.6 plus that timeline's length.
        mainTimeline = Timeline.createSequence().beginParallel()
    			.push(createSlideInAnimation(0, 0.4f))
    			.end().beginParallel()
    				.push(createHitRecoilAnimation((short) 1504, 2, 14, 0f, 40/128f, user))
    		    	
    		    	
    			.push(playAutoEffect(558))
    			.push(buildEffectTimeline(558, 2, 9, 8, 1.0f / 2, 1.0f))
    			.push(buildEffectTimeline(558, 0, 9, 8, 1.0f / 2, 1.0f))
    			.push(createHitRecoilAnimation((short) 1541, 1, 14, 0f, 110/128f, user))
    			.beginSequence()
    			.pushPause(15.0f/25)
    				.beginParallel()
    					.push(buildEffectTimeline(558, 1, 9, 8, 1.0f / 2, 1.0f))
    				.end()
    			.end()
    			
    		.end().beginParallel()
    			.push(buildEffectTimeline(558, 3, 9, 8, 1.0f / 2, 1.0f))
    			.push(createColorAnimation(14, 0.25f, 0/4f, 0.375f, 15488))
    			.push(createHitRecoilAnimation((short) 1452, 2, 14, 0f, 75/128f, user))
    		.end().beginParallel()
    		.push(createColorAnimation(14, 0.25f, 0.375f, 0/ 4f, 980 * 16))
    		.push(createReturnAnimation(10.0f/25))
    	.end().beginParallel().end();
		
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();

	}

}

/*
 * Slides the user in, hides flag 0 during a hit sequence with effect 1, then reverses the setup
 * and returns.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimRiseFall extends BattleAnimation {

	public AnimRiseFall(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The third group starts recoils with offsets 166.66667 and 1166.6666, a delayed callback,
		// and effect 1's index 1 at once. After 1.0 it adds index 0 and a colour tween to 0.625.
		// The last group sets flag 0 again, brings type 4 materials and the colour back to 0, and
		// plays the return tween, so clearing and setting flag 0 bracket the middle group.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4F))
					.push(tweenMaterialsForType(4, 0.0F, 1.0F, 0.1F, 0))
				.end()
				.beginParallel()
					.push(createSetFlagTween(0, false))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short)1483, 1, 14, 166.66667F, 0.8984375F, user))
					.push(createDelayedCallback(1, 0, 2000, 0, 0.0F, 800.0F))
					.push(createHitRecoilAnimation((short)1358, 2, 14, 1166.6666F, 0.8984375F, user))
					.push(playAutoEffect(1))
					.push(buildEffectTimeline(1, 1, 9, 8, 0.5F, 1.0F))
					.beginSequence()
						.pushPause(1.0F)
						.beginParallel()
							.push(buildEffectTimeline(1, 0, 9, 8, 0.5F, 1.0F))
							.push(createColorAnimation(14, 0.25F, 0.0F, 0.625F, 32767))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createSetFlagTween(0, true))
					.push(tweenMaterialsForType(4, 1.0F, 0.0F, 0.1F, 0))
					.push(createReturnAnimation(0.4F))
					.push(createColorAnimation(14, 0.25F, 0.625F, 0.0F, 32767))
				.end()
				.beginParallel()
				.end();
			
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

/*
 * Plays a shaking battle animation for one party member from one Tween Engine timeline. Nearly
 * everything happens in the first parallel stage: the slide-in, effect 381 timelines, hit-recoil
 * calls, a delayed callback, and an alternating color and material pulse. Only a return stage
 * follows.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShakeSequence extends BattleAnimation {

	public ShakeSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		// The pulse flips every 0.32. At the stage start, color is called with 0, 0.5 and
		// materials for type 4 with 0, 0.5. The sub-sequences at 0.32, 0.96 and 1.6 pass 0.5, 0 to
		// both calls. Those at 0.64 and 1.28 pass 0, 0.5 again and replay effect 381 timelines 2
		// and 3. Because the first stage ends only with its longest child, the return waits at
		// least for the 1.6 pause plus its tweens.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
					.push(playAutoEffect(381))
					.push(buildEffectTimeline(381, 0, 9, 8, 0.625f, 1))
					.push(buildEffectTimeline(381, 1, 9, 8, 0.625f, 1))
					.push(tweenMaterialsForType(4, 0, 0.5f, 0.05f, 32767))
					
					.push(createHitRecoilAnimation((short) 1540, 1, 14, 0f, 0.859375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 1, 14, 2166.6667f, 0f, this.user))
					.push(createDelayedCallback(1, 1, 110, 0, 1440f, 640f))
					.push(createHitRecoilAnimation((short) 1541, 2, 14, 0f, 0.8984375f, this.user))
					.push(createHitRecoilAnimation((short) 1376, 2, 14, 750f, 0f, this.user))
					
					.push(buildEffectTimeline(381, 2, 9, 8, 0.5f, 1))
					.push(buildEffectTimeline(381, 3, 9, 8, 0.5f, 1))
					
					.push(createColorAnimation(14, 0.25f, 0, 0.5f, 32767))
					
					.beginSequence()
						.pushPause(0.32f)
						.beginParallel()
							.push(createColorAnimation(14, 0.5f, 0.5f, 0, 32767))
							.push(tweenMaterialsForType(4, 0.5f, 0, 0.05f, 32767))
						.end()
					.end()
					.beginSequence()
						.pushPause(0.64f)
						.beginParallel()
							.push(tweenMaterialsForType(4, 0f, 0.5f, 0.05f, 32767))
							
							.push(buildEffectTimeline(381, 2, 9, 8, 0.5f, 1))
							.push(buildEffectTimeline(381, 3, 9, 8, 0.5f, 1))
							
							.push(createColorAnimation(14, 0.5f, 0, 0.5f, 32767))
						.end()
					.end()
					.beginSequence()
						.pushPause(0.96f)
						.beginParallel()
							.push(tweenMaterialsForType(4, 0.5f, 0, 0.05f, 32767))
							.push(createColorAnimation(14, 0.5f, 0.5f, 0, 32767))
						.end()
					.end()
					.beginSequence()
						.pushPause(1.28f)
						.beginParallel()
							.push(tweenMaterialsForType(4, 0f, 0.5f, 0.05f, 32767))
							.push(buildEffectTimeline(381, 2, 9, 8, 0.5f, 1))
							.push(buildEffectTimeline(381, 3, 9, 8, 0.5f, 1))
							
							.push(createColorAnimation(14, 0.5f, 0, 0.5f, 32767))
						.end()
					.end()
					.beginSequence()
						.pushPause(1.6f)
						.beginParallel()
							.push(tweenMaterialsForType(4, 0.5f, 0, 0.05f, 32767))
							.push(createColorAnimation(14, 0.5f, 0.5f, 0, 32767))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
				.end()
			.beginParallel().end();

		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

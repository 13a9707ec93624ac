/*
 * Plays a battle animation for one party member in four stages. First it slides in while materials
 * for type 4 are tweened with 0, 0.75. Then effect 411 runs with a hit-recoil call and one effect
 * timeline. Then it returns, and finally the materials are tweened with 0.75, 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideOutSequence extends BattleAnimation {

	public SlideOutSequence(PartyPokemon context) {
		super(context);
	}

	@Override
	public BattleAnimation self()
	{
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
					
					.push(tweenMaterialsForType(4, 0, 0.75f, 0.075f, 0))
				.end()
				.beginParallel()
					.push(playAutoEffect(411))
					
					.push(createHitRecoilAnimation((short) 1455, 2, 14, 0f, 0.9921875f, this.user))
					.push(buildEffectTimeline(411, 0, 9, 8, 0.5f, 1))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
				.end()
				.beginParallel()
					.push(tweenMaterialsForType(4, 0.75f, 0, 0.075f, 0))
				.end()
			.beginParallel().end();

		// The final material stage begins only after the return finishes, because each stage waits
		// for the previous one.
		mainTimeline.start(this.getTweenManager());
		
		battleScene.setActionTimeline(this.mainTimeline);
		return super.self();
	}
}

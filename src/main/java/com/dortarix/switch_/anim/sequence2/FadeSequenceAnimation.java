/*
 * Builds one battle animation as a Universal Tween Engine timeline: a sequence of parallel groups,
 * where each group runs its children together and ends before the next group begins. self()
 * assigns the inherited mainTimeline, starts it on the tween manager, hands it to battleScene and
 * then defers to the base implementation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeSequenceAnimation extends BattleAnimation {
	public FadeSequenceAnimation(PartyPokemon partyPokemon) {
		super(partyPokemon);
	}

	@Override
	public BattleAnimation self() {

		// Six hit-recoil calls share the second group, with fourth arguments 0, 500, 833.33,
		// 1166.67, 1500 and 1666.67; 2000f * (0f / 60f) evaluates to 0. Effect 284 runs in that
		// group too, with fourteen effect timelines in which indices 12 and 13 each appear twice.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(0, 0.4f))
				.end()

				.beginParallel()
				.push(createHitRecoilAnimation((short) 1452, 1, 14,
						2000f * (0f / 60f), 60f / 64f, user))
				.push(createHitRecoilAnimation((short) 1452, 1, 14,
						500f, 60f / 64f, user))
				.push(createHitRecoilAnimation((short) 1452, 1, 14,
						833.3333f, 60f / 64f, user))
				.push(createHitRecoilAnimation((short) 1452, 1, 14,
						1166.6666f, 60f / 64f, user))
				.push(createHitRecoilAnimation((short) 1452, 1, 14,
						1500f, 60f / 64f, user))

				.push(createHitRecoilAnimation((short) 1452, 2, 14,
						1666.6666f, 60f / 64f, user))

				.push(playAutoEffect(284))
				.push(buildEffectTimeline(284, 12, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 13, 9, 8, 0.5f, 1f))

				.push(buildEffectTimeline(284, 0, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 2, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 8, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 4, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 10, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 6, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 12, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 13, 9, 8, 0.5f, 1f))

				.push(buildEffectTimeline(284, 1, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 3, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 9, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 5, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 11, 9, 8, 0.5f, 1f))
				.push(buildEffectTimeline(284, 7, 9, 8, 0.5f, 1f))
				.end()

				.beginParallel()
				.push(createAlphaAnimation(16, 1))
				.end()

				.beginParallel()
				.push(createReturnAnimation(0.4f))
				.push(createAlphaAnimation(16, 0))
				.end()

				.beginParallel()
				.end();

		// The timeline is started only once the whole chain is built, and the same object is then
		// given to battleScene.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

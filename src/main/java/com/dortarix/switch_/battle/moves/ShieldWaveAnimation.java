/*
 * Builds the battle animation for one move from effect 351. self() runs a tween-engine sequence of
 * parallel phases, starts it and registers it with the battle scene before returning the base
 * self() result.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShieldWaveAnimation extends BattleAnimation {

	public ShieldWaveAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The pause holds the opening phase to at least 0.6 s. In the main phase the nested
		// sequences wait 0.6, 1.2 and 1.4 s; the one at 0.6 s holds only another 0.6 s pause, so
		// the phase lasts at least 1.2 s. The closing phase calls tweenMaterialsForType with 0f
		// and 0.8125f swapped and sets visibility on 14 to 4 after the earlier 3.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.pushPause(0.6f)
				.push(tweenMaterialsForType(4, 0f, 0.8125f, 0.025f, 0))
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1445, 1, 14, 0f, 0.9375f, this.user))
				.push(createHitRecoilAnimation((short) 1376, 1, 14, 833.3333f, 0f, this.user))
				.push(createDelayedCallback(1, 1, 120, 0, 480f, 320f))
				.beginSequence()
					.pushPause(0.6f)
					.beginParallel()
						.pushPause(0.6f)
				.end().end()
				.beginSequence()
					.pushPause(1.2f)
					.beginParallel()
					.push(createHitRecoilAnimation((short) 1420, 2, 16, 250f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 1420, 2, 16, 316.66666f, 0.9375f, user))
					.push(createVisibilityAnimation(14, 3))
					.push(playAutoEffect(351))
					.push(buildEffectTimeline(351, 0, 11, 8, 0.4f, 1))
				.end().end()
				.beginSequence()
					.pushPause(1.4f)
					.beginParallel()
					.push(buildEffectTimeline(351, 1, 11, 8, 0.4f, 1))
					.push(createAlphaAnimation(16, 1))
					.push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
				.end().end()
			.end()
			.beginParallel()
				.push(createAlphaAnimation(16, 0))
				.push(createVisibilityAnimation(14, 4))
				.push(tweenMaterialsForType(4, 0.8125f, 0f, 0.025f, 0))
				.pushPause(0.6f)
			.end()
			.beginParallel()
			.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

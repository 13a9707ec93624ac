/*
 * Builds the battle animation for one move from effect 661. self() runs an opening phase, a main
 * phase and a closing phase in one tween-engine sequence, starts it and registers it with the
 * battle scene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashStepAnimation extends BattleAnimation {

	public FlashStepAnimation(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The effect, its parts 2, 1 and 0, the alpha call and the scale call all wait 0.2 s into
		// the main phase, while the two recoils start at once. The closing phase runs a 0.6 s
		// pause in parallel with the alpha call for 0, so it lasts at least 0.6 s.
		mainTimeline = Timeline.createSequence()
			.beginParallel()
				.push(createSlideInAnimation(0, 0.6f))
			.end()
			.beginParallel()
				.push(createHitRecoilAnimation((short) 1489, 1, 14, 0f, 0.9921875f, this.user))
				.push(createHitRecoilAnimation((short) 1420, 2, 16, 450f, 0.9921875f, this.user))
				.beginSequence()
					.pushPause(0.2f)
					.beginParallel()
					.push(playAutoEffect(661))
					.push(buildEffectTimeline(661, 2, 11, 8, 0.4f, 1))
					.push(buildEffectTimeline(661, 1, 11, 8, 0.4f, 1))
					.push(buildEffectTimeline(661, 0, 11, 8, 0.4f, 1))
					.push(createAlphaAnimation(16, 1))
					.push(createScaleAnimation(16, 2, 0f, 0.096f, -0.30004883f, 0.30004883f, 1))
				.end().end()
			.end()
			.beginParallel()
				.push(createAlphaAnimation(16, 0))
				.pushPause(0.6f)
			.end()
			.beginParallel()
			.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

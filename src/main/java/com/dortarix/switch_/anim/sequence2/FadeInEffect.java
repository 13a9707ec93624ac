/*
 * Runs a four-phase Tween Engine sequence for the user and registers it with the tween manager and
 * the battle scene. A 0.6-valued slide-in comes first, then recoils and three delayed callbacks
 * with alpha target 14 set to 1, then effect 0x17b with color target 16 tinted from 0 to 0.625
 * under mask 0x4019, then a reverse tint and fade-out.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeInEffect extends BattleAnimation {

	public FadeInEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// In the last phase the 0.6 s pause keeps that block from ending sooner than 0.6 s even if
		// the alpha and color tweens finish earlier.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.6f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x06F1, 1, 16, 0.0f, 0.9921875f, user))
					.push(createDelayedCallback(1, 0, 0, 250, 80, 0x140))
					.push(createDelayedCallback(1, 1, 90, 0, 0x140, 400))
					.push(createHitRecoilAnimation((short) 0x0560, 1, 16, 1216.6666f, 0.0f, user))
					.push(createHitRecoilAnimation((short) 0x05ED, 2, 16, 0.0f, 0.9921875f, user))
					.push(createDelayedCallback(2, 1, 40, 0, 80, 0x280))
					.push(createAlphaAnimation(14, 1))
				.end()
				.beginParallel()
					.push(playAutoEffect(0x17b))
					.push(buildEffectTimeline(0x17b, 0, 11, 8, 0.4f, 1.0f))
					.push(buildEffectTimeline(0x17b, 1, 11, 8, 0.4f, 1.0f))
					.push(createColorAnimation(16, 0.75f, 0.0f, 0.625f, 0x4019))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 0))
					.push(createColorAnimation(16, 0.75f, 0.625f, 0.0f, 0x4019))
					.pushPause(0.6f)
				.end()
				.beginParallel()
				.end();

		// All phases are pushed before start, so the tween manager receives the whole tree at
		// once.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

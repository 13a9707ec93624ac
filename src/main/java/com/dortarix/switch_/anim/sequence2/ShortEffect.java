/*
 * Plays effect 0x17c parts 0 and 1 with two recoils between a slide-in and a return, then starts
 * the sequence and registers it with the battle scene. Each of the three phases waits for the
 * previous one to finish.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortEffect extends BattleAnimation {

	public ShortEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// The second recoil differs from the first in its fourth argument (166.66667 versus 0) and
		// in its other values.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x05C6, 1, 14, 0.0f, 0.8984375f, user))
					.push(createHitRecoilAnimation((short) 0x05B6, 2, 14, 166.66667f, 0.9375f, user))
					.push(playAutoEffect(0x17c))
					.push(buildEffectTimeline(0x17c, 0, 9, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x17c, 1, 9, 11, 0.5f, 1.0f))
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
				.end()
				.beginParallel()
				.end();

		// The sequence is started only after all of its blocks have been pushed.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

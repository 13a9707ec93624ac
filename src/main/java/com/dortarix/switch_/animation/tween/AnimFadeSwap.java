/*
 * Plays effect 160 in two staged bursts inside one group, then fades a colour back to 0, padding
 * both ends with 0.6 pauses.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class AnimFadeSwap extends BattleAnimation {

	public AnimFadeSwap(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation self() {
		// In the second group, effect 160's index 0 timeline and recoil 1395 start at once, while
		// a nested sequence waits 0.56 and then runs a colour tween to 1, indices 1 and 2, and
		// recoil 1709. The next group's colour tween back to 0 starts only after everything in
		// that group, including the delayed part, is done.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.pushPause(0.6F)
				.end()
				.beginParallel()
					.push(playAutoEffect(160))
					.push(buildEffectTimeline(160, 0, 2, 0, 0.0F, 1.0F))
					.push(createHitRecoilAnimation((short)1395, 5, 14, 0.0F, 0.9921875F, user))
					.beginSequence()
						.pushPause(0.56F)
						.beginParallel()
							.push(createColorAnimation(14, 0.0F, 0.0F, 1.0F, 32767))
							.push(buildEffectTimeline(160, 1, 9, 8, 0.4F, 1.0F))
							.push(buildEffectTimeline(160, 2, 9, 8, 0.4F, 1.0F))
							.push(createHitRecoilAnimation((short)1709, 5, 14, 0.0F, 0.9375F, user))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createColorAnimation(14, 0.0F, 1.0F, 0.0F, 32767))
				.end()
				.beginParallel()
					.pushPause(0.6F)
				.end()
				.beginParallel()
				.end();
					
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
}

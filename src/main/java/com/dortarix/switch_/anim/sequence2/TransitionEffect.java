/*
 * Defines two alternative timelines for the user: one built by chain() and one built by self().
 * Each builds a sequence, starts it on the tween manager, stores it in mainTimeline, hands it to
 * the battle scene and then returns the matching base-class method's result. Both methods write
 * the same inherited mainTimeline field, so whichever runs last is the one the field and the scene
 * hold.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TransitionEffect extends BattleAnimation {

	public TransitionEffect(PartyPokemon user) {
		super(user);
	}

	@Override
	public BattleAnimation chain() {
		// The two move calls on target 14 have mirrored fifth arguments, -1.0 before the recoil
		// pair and 1.0 after it. The two recoils with first argument 0x05F4 start 0.6 s into their
		// block, which begins only after the alpha block has ended. The block between the second
		// move and the closing phase has no children.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createSlideInAnimation(0, 0.4f))
					.push(createMoveAnimation(14, 1, 0.016f, 0.096f, -1.0f, 0.0f, 1))
					.push(createHitRecoilAnimation((short) 0x058D, 1, 14, 0.0f, 0.859375f, user))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 1))
				.end()
				.beginParallel()
						.beginSequence()
							.pushPause(0.6f)
							.beginParallel()
								.push(createHitRecoilAnimation((short) 0x05F4, 1, 14, 0.0f, 0.9375f, user))
								.push(createHitRecoilAnimation((short) 0x05F4, 1, 14, 666.6667f, 0.9375f, user))
							.end()
						.end()
				.end()
				.beginParallel()
					.push(createMoveAnimation(14, 1, 0.0f, 0.096f, 1.0f, 0.0f, 1))
					.push(createHitRecoilAnimation((short) 0x058D, 1, 14, 0.0f, 0.859375f, user))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
					.push(createAlphaAnimation(14, 0))
				.end()
				.beginParallel()
				.end();

		// The chained sequence replaces any timeline that self() left in mainTimeline, and it is
		// started before the scene receives it.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		// This path returns the base class's chain() result; self() below returns the base self()
		// result.
		return super.chain();
	}

	@Override
	public BattleAnimation self() {
		// The type-4 material tint rises from 0 to 0.8125 at the start and falls back in the
		// closing phase, so it stays raised through every block in between. Alpha target 14 is
		// turned on and off in separate blocks around a single recoil, and only after that does
		// the second slide-in lead into effect 0x127 parts 0 to 2. Counted from the start of that
		// strike phase, the move on target 16 starts after 0.2 s.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.075f, 0x0))
					// This is at the exact same time (no delay)
					.push(createSlideInAnimation(0, 0.4f))
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 1))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x058D, 1, 14, 0.0f, 0.9375f, user))
				.end()
				.beginParallel()
				.end()
				.beginParallel()
					.push(createAlphaAnimation(14, 0))
				.end()
				.beginParallel()
					.push(createSlideInAnimation(1, 0.4f))
				.end()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 0x05C3, 1, 16, 0.0f, 0.9375f, user))
					.push(createHitRecoilAnimation((short) 0x0590, 2, 16, 0.0f, 0.9375f, user))
					.push(playAutoEffect(0x127))
					.push(buildEffectTimeline(0x127, 0, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x127, 1, 11, 8, 0.5f, 1.0f))
					.push(buildEffectTimeline(0x127, 2, 11, 8, 0.5f, 1.0f))
					.push(createAlphaAnimation(16, 1))
					.beginSequence()
						.pushPause(0.2f)
						.beginParallel()
							.push(createMoveAnimation(16, 2, 0.0f, 0.032f, 0.5f, 0.0f, 9))
						.end()
					.end()
				.end()
				.beginParallel()
					.push(createReturnAnimation(0.4f))
					.push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.075f, 0x0))
					.push(createAlphaAnimation(16, 0))
				.end()
				.beginParallel()
				.end();

		// As in chain(), the timeline is completely built before start, then handed to the scene.
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}
}

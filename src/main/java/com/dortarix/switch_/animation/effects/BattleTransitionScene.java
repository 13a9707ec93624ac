/*
 * Builds one of two Tween Engine timelines for the user given to the constructor, starts it and
 * hands it to battleScene. chain() passes 729 to playAutoEffect and buildEffectTimeline and
 * returns super.chain(); self() passes 730 and returns super.self(). Each method lays its work out
 * as one large parallel group, and the nested sequences inside it begin with a pushPause. Each
 * pause therefore acts as a start offset measured from the group's beginning, not from the
 * previous cue.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleTransitionScene extends BattleAnimation {
	
	public BattleTransitionScene(PartyPokemon user){
		super(user);
	}
	
	/**
	 * Cue offsets from the start of the group are as follows. 8.0f/20f = 0.4 starts the material
	 * tween and two effect timelines. 32.0f/20f = 1.6 starts one effect timeline. 36.0f/20f = 1.8
	 * starts the second slide-in and the colour tween with swapped values. 21.0f/10f = 2.1 starts
	 * the block pushed with 16, including the return. 54.0f/20f = 2.7 starts the closing material,
	 * colour and fade-out tweens. The group lasts until its latest cue ends.
	 */
	@Override
	public BattleAnimation chain() {
		// Hit-recoil offsets here are 0, 1000 and 1166.6666 in the group itself, then 0 and
		// 16000/12f ≈ 1333.33 inside the 2.1 cue; 1760 / 2f is 880. The sequences appear in
		// increasing pause order, so the code reads in playback order, although push order inside
		// a parallel group does not change timing.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
					.push(createHitRecoilAnimation((short) 1589, 1, 14, 0.0f, 127/128f, user))
					.push(createHitRecoilAnimation((short) 1561, 1, 14, 1000.0f, 100/128f, user))
					.push(createHitRecoilAnimation((short) 1966, 2, 14, 1166.6666f, 127/128f, user))
					.push(createSlideInAnimation(0, 0.8f))
					.push(playAutoEffect(729))
					.push(buildEffectTimeline(729, 0, 9, 8, 0.0f, 1.0f))
	 				.push(createColorAnimation(14, 0.5f, 0.0f, 0.5f, 31))
	 				.beginSequence()
	 				.pushPause(8.0f/20f)
					.beginParallel()
					.push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
					.push(buildEffectTimeline(729, 2, 0, 0, 2.5f, 1.0f))
					.push(buildEffectTimeline(729, 5, 0, 0, 2.5f, 1.0f))
					.end()
					.end()
	 				.beginSequence()
		 				.pushPause(32.0f/20f)
		 				.beginParallel()
					.push(buildEffectTimeline(729, 3, 0, 0, 2.5f, 1.0f))
					.end()
					.end()
	 				.beginSequence().pushPause(36.0f/20f).beginParallel()
					.push(buildEffectTimeline(729, 4, 1, 0, 0.0f, 1.0f))
					.push(createSlideInAnimation(1, 0.3f))
					.push(createColorAnimation(14, 0.5f, 0.5f, 0.0f, 31))
					.end().end()
				.beginSequence().pushPause(21.0f/10f).beginParallel()
				.push(createHitRecoilAnimation((short) 1885, 1, 16, 0.0f, 127/128f, user))
				.push(createHitRecoilAnimation((short) 1425, 2, 16, 0.0f, 127/128f, user))
	 			.push(createDelayedCallback(2, 1, 127, 0, 1760 / 2f, 400f))
				.push(createHitRecoilAnimation((short) 1376, 2, 16, 16000/12f, 0f, user))
				.push(createColorAnimation(16, 0.5f, 0.0f, 0.5f, 31))
				.push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.5f, 0.0f, 12))
				.push(buildEffectTimeline(729, 1, 11, 8, 0.0f, 1.0f))
	 			.push(buildEffectTimeline(729, 3, 11, 8, 0.0f, 1.0f))
				.push(buildEffectTimeline(729, 6, 11, 8, 0.25f, 1.0f))
				
				.push(createAlphaAnimation(16, 1))
				.push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.5f, -0.5f, 1))
	 			.push(createReturnAnimation(1.0f))
				.end()
				.end()
				.beginSequence().pushPause(54.0f/20f)
				.beginParallel()
					.push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
	 				.push(createColorAnimation(16, 0.5f, 0.5f, 0.0f, 31))
	 				.push(createAlphaAnimation(16, 0))
				.end()
				.end()
	.end() .beginParallel().end();
 		
 		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.chain();
	}
	
	/**
	 * Uses the same cue layout as chain() with later offsets: 0.4 (8.0f/20f), 1.6 (32.0f/20f), 2.4
	 * (48.0f/20f), 2.6 (52.0f/20f) for the second slide-in, and 2.9 (58.0f/20f) for the move,
	 * effect, alpha and scale tweens. The return starts at 3.7 (74.0f/20f), and the closing
	 * material, colour and fade-out tweens start at 4.1 (82.0f/20f). Unlike chain(), the return
	 * has its own cue instead of sharing a block.
	 */
	@Override
	public BattleAnimation self(){
		// Hit-recoil offsets are 0, 25000/30f ≈ 833.33, 40000/30f ≈ 1333.33, 65000/30f ≈ 2166.67,
		// 85000/30f ≈ 2833.33 and 90000/30f = 3000. The 0.4 cue pushes three effect timelines
		// where chain() pushes two. createSlideInAnimation(0, 0.8f) sits directly in the group, so
		// it starts at offset 0.
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createHitRecoilAnimation((short) 1589, 1, 14, 0.0f, 127/128f, user))
				.push(createHitRecoilAnimation((short) 1976, 1, 14, 25000/30f, 127/128f, user))
				.push(createHitRecoilAnimation((short) 1995, 2, 14, 40000/30f, 127/128f, user))
				.push(createHitRecoilAnimation((short) 1966, 1, 14, 65000/30f, 127/128f, user))
				.push(createHitRecoilAnimation((short) 1885, 1, 2, 85000/30f, 127/128f, user))
				.push(createHitRecoilAnimation((short) 1885, 2, 16, 90000/30f, 127/128f, user))
				.push(createSlideInAnimation(0, 0.8f))
				.push(playAutoEffect(730))
				.push(buildEffectTimeline(730, 0, 9, 8, 0.0f, 1.0f))
				
				.push(createColorAnimation(14, 0.5f, 0.0f, 0.5f, 31))
				
				.beginSequence().pushPause(8.0f/20f)
				.beginParallel()
				.push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
				.push(buildEffectTimeline(730, 2, 0, 0, 3.25f, 1.0f))
				.push(buildEffectTimeline(730, 5, 0, 0, 3.25f, 1.0f))
				.push(buildEffectTimeline(730, 6, 0, 0, 3.25f, 1.0f))
				
				.end()
				.end()
				.beginSequence()
				.pushPause(32.0f/20f)
				.beginParallel()
				.push(buildEffectTimeline(730, 1, 0, 0, 3.25f, 1.0f))
				.end()
				.end()
				.beginSequence().pushPause(48.0f/20f).beginParallel()
				.push(buildEffectTimeline(730, 3, 0, 0, 3.25f, 1.0f))
				.end().end()
				.beginSequence().pushPause(52.0f/20f)
				.beginParallel()
				.push(buildEffectTimeline(730, 4, 1, 0, 0.0f, 1.0f))
				.push(createSlideInAnimation(1, 0.3f))
				.push(createColorAnimation(14, 0.5f, 0.5f, 0.0f, 31))
				.end()
				.end()
				.beginSequence().pushPause(58.0f/20f)
				.beginParallel()
				.push(createColorAnimation(16, 0.5f, 0.0f, 0.5f, 31))
				.push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.5f, 0.0f, 12))
				.push(buildEffectTimeline(730, 1, 11, 8, 0.0f, 2.0f))
				.push(buildEffectTimeline(730, 3, 11, 8, 0.0f, 2.0f))
				.push(buildEffectTimeline(730, 6, 11, 8, 2.5f, 1.0f))
				.push(buildEffectTimeline(730, 6, 11, 8, 1.5f, 1.0f))
				.push(buildEffectTimeline(730, 6, 11, 8, 0.75f, 1.0f))
				
				.push(createAlphaAnimation(16, 1))
				.push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.5f, -0.5f, 1))
				.end()
				.end()
				
				.beginSequence().pushPause(74.0f/20f)
				.beginParallel()
					.push(createReturnAnimation(1.25f))
				.end()
				.end()
				.beginSequence().pushPause(82.0f/20f)
				.beginParallel()
					.push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
	 				.push(createColorAnimation(16, 0.5f, 0.5f, 0.0f, 31))
	 				.push(createAlphaAnimation(16, 0))
				.end()
				.end()
	.end() .beginParallel().end();
 		
 		// The timeline is started before battleScene receives it, and then the superclass's self()
 		// result is returned, whereas chain() returns super.chain().
 		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}

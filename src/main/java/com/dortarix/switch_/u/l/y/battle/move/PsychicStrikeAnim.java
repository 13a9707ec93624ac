/*
 * Plays a psychic strike animation built from a numbered effect callback rather than a typed
 * effect. Materials are tweened while sliding in, the target bounces, then is hit while an integer
 * color tween runs. A reset and a color tween with 0 end the timeline.
 */
package com.dortarix.switch_.u.l.y.battle.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PsychicStrikeAnim extends BattleAnimation {

	public PsychicStrikeAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(createSlideInAnimation(1, 0.5f))
				.push(tweenAllMaterials(0.6f, 0, 0, 0, 1))
				.end()
				.push(createEffectCallbackTween(13, 0, 1.0f))
				.push(createBounceAnimation(targetSprite, 0.025f, 0.03f, 0.1f, 3))
				.beginParallel()
				.push(createHitAnimation(targetSprite, 0, 0.250f, 1.25f, 1.25f))
				.push(createColorTweenFromInt(targetSprite, 0.25f, -112))
				.end()
				.push(createResetTween())
				.push(createColorTweenFromInt(targetSprite, 0.5f, 0));
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

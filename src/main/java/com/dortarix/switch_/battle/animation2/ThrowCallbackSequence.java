/*
 * Plays a quick slide with two delayed bounces of the target in parallel, and at the same moment
 * starts a separately loaded effect through a callback.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ThrowCallbackSequence extends BattleAnimation {
	
	public ThrowCallbackSequence(PartyPokemon owner) {
		super(owner);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginSequence()
				  .beginParallel()
				    .push(createQuickSlideAnimation(1))
				    .beginSequence()
				      .pushPause(0.25f)
				      .push(createBounceAnimation(targetSprite, 0.01f, 0.04f, 0.0333f, 3))
				      .pushPause(0.2f)
				      .push(createBounceAnimation(targetSprite, 0.01f, 0.04f, 0.0333f, 3))
				    .end()
				    .push(Tween.call(new TweenCallback() {
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							// loadEffect runs every time the callback fires, not when the timeline
							// is built.
							startEffect(loadEffect("normal/306"));
						}
				    }))
				  .end()
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

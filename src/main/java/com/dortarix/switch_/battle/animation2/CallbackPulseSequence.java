/*
 * Plays a hit pulse on the target while a separately loaded effect starts: a parallel block runs a
 * delayed fade-and-triple-hit sequence next to a callback that starts the effect.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class CallbackPulseSequence extends BattleAnimation {
	
	public CallbackPulseSequence(PartyPokemon owner) {
		super(owner);
	}
	
	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
			.beginSequence()
			  .beginParallel()
			    .beginSequence()
			      .pushPause(0.3f)
			      .push(createColorFade(1, 0.75f))
			      .push(createHitAnimation(targetSprite, 0.025f, 0.04f, 1.2f, 0.5f))
			      .push(createHitAnimation(targetSprite, 0.025f, 0.04f, 1.2f, 0.5f))
			      .push(createHitAnimation(targetSprite, 0.025f, 0.04f, 1.2f, 0.5f))
			    .end()
			    .push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						// loadEffect runs each time the callback fires, not when the timeline is
						// built.
						startEffect(loadEffect("normal/462"));
					}
			    }))
			  .end()
			.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}

}

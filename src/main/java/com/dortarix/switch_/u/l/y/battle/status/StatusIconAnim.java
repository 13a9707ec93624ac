/*
 * Plays a stat-change cue for a battler: it loads an "up" or "down" particle effect, then plays a
 * pitched sound and starts that effect at the same moment. The effect is loaded when the timeline
 * is built, and the callback only starts it.
 */
package com.dortarix.switch_.u.l.y.battle.status;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.ax.battle.Stat;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StatusIconAnim extends BattleAnimation {

	public StatusIconAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public boolean isReady(boolean invokeOnReady) {
		return false;
	}

	@Override
	public BattleAnimation withBattler(Stat stat, boolean up) {
		// The path is "status/up" when up is true, otherwise "status/down"; the local is final so
		// the anonymous callback can use it.
		final ParticleEffect effect = loadEffect("status/" + (up ? "up" : "down"));
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(pitchedSoundTween(up ? (short) 1557 : (short) 1558, target.isOwnedByPlayer()))
				.push(Tween.call(new TweenCallback() {
					@Override
					public final void onEvent(int type, BaseTween<?> source) {
						startEffect(effect);
					}
				}))
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}

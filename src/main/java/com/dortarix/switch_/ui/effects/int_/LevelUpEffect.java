/*
 * Plays the level-up particle effect and a sound for one unit and notifies an optional listener.
 * isReady() returns false for either argument.
 */
package com.dortarix.switch_.ui.effects.int_;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.u.final_.view.battle.Settings2;

public class LevelUpEffect extends BattleAnimation {

  private Settings2 listener;

  public LevelUpEffect(PartyPokemon unit, Settings2 listener) {
    super(unit);
    this.listener = listener;
  }

  @Override
  public boolean isReady(boolean triggerSoundEffect) {
    return false;
  }

  @Override
  public BattleAnimation self() {
    // The effect is loaded before the timeline is built but started only from the callback, which
    // runs alongside the sound in the single parallel block.
    final ParticleEffect effect = loadEffect("special/levelup");
    mainTimeline = Timeline.createSequence()
        .beginParallel().push(soundTween((short) 1766))
        .push(Tween.call((type, source) -> {
          startEffect(effect);
          // When either the listener or user is null the update is skipped, but the effect still
          // starts.
          if (listener != null && user != null) {
            listener.update(user, false);
          }
        }))
        .end();
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

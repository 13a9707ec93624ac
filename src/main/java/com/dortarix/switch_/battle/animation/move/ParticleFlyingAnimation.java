/*
 * Move animation that slides the user in, then starts a loaded particle effect and, a quarter
 * second later, shakes the target sprite.
 */
package com.dortarix.switch_.battle.animation.move;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ParticleFlyingAnimation extends BattleAnimation {
  
  public ParticleFlyingAnimation(PartyPokemon partyPokemon) {
      super(partyPokemon);
  }
  
  @Override
  public BattleAnimation self() {
    // The effect is loaded before the timeline is built and kept final, so the callback can start
    // this same instance when the timeline reaches it.
    final ParticleEffect effect = loadEffect("flying/403");
    // Tween.call has no duration, so the length of the parallel group is set by the 0.25s pause
    // plus the shake.
    mainTimeline = Timeline.createSequence()
        .push(createQuickSlideAnimation(1))
        .beginParallel()
            .push(Tween.call(new TweenCallback() {
              @Override
              public final void onEvent(int type, BaseTween<?> source) {
                startEffect(effect);
              }
            }))
            .beginSequence()
            .pushPause(0.25f)
                .push(createShakeAnimation(targetSprite, 0.025f, 0.025f, 0.05f, 7))
            .end()
        .end();
          
    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

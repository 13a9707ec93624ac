/*
 * Move animation in which the user slides in, a flying effect plays, and the target sprite gets a
 * hit animation.
 */
package com.dortarix.switch_.battle.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.ax.battle.PokemonType;

public class PulseAnimation extends BattleAnimation {

  public PulseAnimation(PartyPokemon partyPokemon) {
    super(partyPokemon);
  }
  
  @Override
  public BattleAnimation self() {
    // Each step waits for the one before it; the nested sequence only adds a 0.2s gap between the
    // end of the effect and the start of the hit.
    mainTimeline = Timeline.createSequence()
        .push(createSlideInAnimation(1, 0.5f))
        .push(createAnimationEffectTween(PokemonType.FLYING, 64))
        .beginSequence()
            .pushPause(0.2f)
            .push(createHitAnimation(targetSprite, 0, 0.085f, 1.25f, 0.75f))
        .end();

    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

/*
 * Builds and starts a ground-type animation in which the user slides in and then a ground effect
 * plays alongside a repeated flash.
 */
package com.dortarix.switch_.battle.animation.field;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.ax.battle.PokemonType;

public class GroundBreakAnimation extends BattleAnimation {

  public GroundBreakAnimation(PartyPokemon partyPokemon) {
    super(partyPokemon);
  }
  
  @Override
  public BattleAnimation self() {
    // repeat(12, 0f) plays the flash 13 times back to back, and the sequence ends only after both
    // the effect and the last flash are done.
    mainTimeline = Timeline.createSequence()
        .push(createSlideInAnimation(1, 0.5f))
        .beginParallel()
            .push(createAnimationEffectTween(PokemonType.GROUND, 89))
            .push(createFlashAnimation(0.1f, 0.025f, 0f).repeat(12, 0f))
        .end();

    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

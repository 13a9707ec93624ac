/*
 * Builds and starts a ground-type animation made of one parallel group: a delayed slide and a
 * ground effect.
 */
package com.dortarix.switch_.battle.animation.field;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.ax.battle.PokemonType;

public class GroundEffectAnimation extends BattleAnimation {

  public GroundEffectAnimation(PartyPokemon partyPokemon) {
    super(partyPokemon);
  }
  
  @Override
  public BattleAnimation self() {
    // Nothing comes before the parallel group, so both tweens begin at time zero, and the timeline
    // lasts as long as the longer of the two.
    mainTimeline = Timeline.createSequence()
        .beginParallel()
            .push(createDelayedSlideAnimation(1, 0.5f, 0.5f))
            .push(createAnimationEffectTween(PokemonType.GROUND, 191))
        .end();

    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

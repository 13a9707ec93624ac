/*
 * Move animation made of a user slide-in, a flying effect, a 0.4s pause and then a bounce on the
 * target sprite.
 */
package com.dortarix.switch_.battle.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.ax.battle.PokemonType;

public class QuickThrowAnimation extends BattleAnimation {

  public QuickThrowAnimation(PartyPokemon partyPokemon) {
    super(partyPokemon);
  }
  
  @Override
  public BattleAnimation self() {
    // The bounce goes into the top-level sequence like the steps before it, so it starts as soon
    // as the 0.4s pause ends.
    mainTimeline = Timeline.createSequence()
        .push(createSlideInAnimation(1, 0.5f))
        .push(createAnimationEffectTween(PokemonType.FLYING, 16))
        .pushPause(0.4f)
            .push(createBounceAnimation(targetSprite, 0, 0.085f, -0.2f, 8));

    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }

}

/*
 * Item-use animation that plays the item_use effect tween in a one-member parallel group, starts
 * it on the tween manager and sets it as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.item;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ItemUseAnimation extends BattleAnimation {

    public ItemUseAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }
    
    @Override
    public BattleAnimation self() {
      mainTimeline = Timeline.createSequence()
          .beginParallel()
              .push(createItemEffectTween("item_use"))
          .end();
          
      mainTimeline.start(getTweenManager());
      battleScene.setActionTimeline(mainTimeline);
      return super.self();
    }

  /**
   * Returns false for any matchedName, as the other item animations here do.
   */
  @Override
  public boolean isReady(boolean matchedName) {
    return false;
  }
}

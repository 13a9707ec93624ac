/*
 * Item-heal animation that plays the item_heal effect tween once and sets it as the battle scene's
 * action timeline.
 */
package com.dortarix.switch_.battle.animation.item;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ItemHealAnimation extends BattleAnimation {

    public ItemHealAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    /**
     * Returns false whatever matchedName is.
     */
    @Override
    public boolean isReady(boolean matchedName) {
      return false;
    }
    
    @Override
    public BattleAnimation self() {
      // The nested sequence holds only one tween, so the timeline lasts exactly as long as that
      // tween.
      mainTimeline = Timeline.createSequence()
          .beginSequence()
              .push(createItemEffectTween("item_heal"))
          .end();
          
      mainTimeline.start(getTweenManager());
      battleScene.setActionTimeline(mainTimeline);
      return super.self();
    }
}

/*
 * Builds a two-stage item animation on the user sprite: a color tween runs with a doubled hit
 * animation, then two item effect tweens, half a second apart, run while a second color tween
 * plays.
 */
package com.dortarix.switch_.battle.animation.item;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ItemActivatedAnimation extends BattleAnimation {

    public ItemActivatedAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }
    
    /**
     * Returns false for any value of matchedName.
     */
    public @Override
    boolean isReady(boolean matchedName) {
      return false;
    }
    
    @Override
    public BattleAnimation self() {
      // The outer parallel holds a single sequence, so it acts just like that sequence. repeat(1,
      // 0.0f) plays the hit twice. The second color tween has the same arguments as the first
      // except that it ends in 0.0 instead of 0.7.
      mainTimeline = Timeline.createSequence()
          .beginParallel()
              .beginSequence()
                  .beginParallel()
                      .push(createColorTween(userSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.7f))
                      .push(createHitAnimation(userSprite, 0.0f, 0.2f, 0.7f, 1.5f).repeat(1, 0.0f))
                  .end()
                  .beginParallel()
                      .beginSequence()
                          .push(createItemEffectTween("item_activated"))
                          .pushPause(0.5f)
                          .push(createItemEffectTween("item_heal"))
                      .end()
                      .push(createColorTween(userSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.0f))
                  .end()
              .end()
          .end();
          
      mainTimeline.start(getTweenManager());
      battleScene.setActionTimeline(mainTimeline);
      return super.self();
    }
}

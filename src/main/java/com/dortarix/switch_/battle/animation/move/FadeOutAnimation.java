/*
 * Move animation that slides the user in and then plays a flying effect while the user sprite
 * fades out after a delay.
 */
package com.dortarix.switch_.battle.animation.move;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.ax.battle.PokemonType;

public class FadeOutAnimation extends BattleAnimation {

    public FadeOutAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }
    
    @Override
    public BattleAnimation self() {
      // Inside the parallel group the fade starts 2s after the effect begins: alpha goes to 0.8
      // over 0.5s and then to 0 over another 0.5s, so the sprite is fully transparent 3s into the
      // group.
      mainTimeline = Timeline.createSequence()
          .push(createSlideInAnimation(0, 0.5f))
          .beginParallel()
            .push(createAnimationEffectTween(PokemonType.FLYING, 355))
            .beginSequence()
                .pushPause(2f)
                // tween type 8: color (r, g, b, a)
                .push(Tween.to(userSprite, 8, 0.5f).target(1, 1, 1, 0.8f))
                .push(Tween.to(userSprite, 8, 0.5f).target(1, 1, 1, 0.0f))
            .end()
          .end();

      mainTimeline.start(getTweenManager());
      battleScene.setActionTimeline(mainTimeline);
      return super.self();
    }

}

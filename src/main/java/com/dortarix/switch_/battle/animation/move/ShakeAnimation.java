/*
 * Builds a move animation in stages: the user sprite swings between its start and a point 0.5
 * units along x, is then set to a fixed position, and after a pause a second quick slide runs with
 * a flying effect and a delayed target hit. Last, the user sprite tweens back to the start
 * position that was captured before the timeline was built.
 */
package com.dortarix.switch_.battle.animation.move;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.ax.battle.PokemonType;

public class ShakeAnimation extends BattleAnimation {

    public ShakeAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }
    
    @Override
    public BattleAnimation self() {
      // cpy() gives separate vectors, whereas calling add on position itself would move the sprite
      // and make lt equal md. For example, a start of (2, 0, 1) gives lt = (2.5, 0, 1).
      final Vector3 lt = userSprite.position.cpy().add(0.5f, 0, 0);
      final Vector3 md = userSprite.position.cpy();
      // tween type 4: position
      mainTimeline = Timeline.createSequence()
          .beginSequence()
          .push(createQuickSlideAnimation(0))
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(lt.x, lt.y, lt.z))
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(md.x, md.y, md.z))
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(lt.x, lt.y, lt.z))
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(md.x, md.y, md.z))
              
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(lt.x, lt.y, lt.z))
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(md.x, md.y, md.z))
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(lt.x, lt.y, lt.z))
              .push(Tween.to(userSprite, 4, 0.05f)
                  .target(md.x, md.y, md.z))
              .push(Tween.set(userSprite, 4).target(100, 100, 100))
          .end()
          .pushPause(0.255f)
          .push(createQuickSlideAnimation(1))
          .beginParallel()
              .push(createAnimationEffectTween(PokemonType.FLYING, 512))
              .beginSequence()
              .pushPause(0.255f)
                  .push(createHitAnimation(targetSprite, 0, 0.1f, 1.1f, 0.5f))
              .end()
          .end()
          .push(Tween.to(userSprite, 4, 0.125f).target(md.x, md.y, md.z));

      mainTimeline.start(getTweenManager());
      battleScene.setActionTimeline(mainTimeline);
      return super.self();
    }
}

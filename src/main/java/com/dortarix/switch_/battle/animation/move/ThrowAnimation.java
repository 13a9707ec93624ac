/*
 * Builds a throw move: the user slides and its materials are tweened, a delayed effect fires, and
 * the user is set to a fixed position while a flying effect, a delayed slide and a colored bounce
 * on the target run together. After that, a second target color tween, a reset tween and a second
 * material tween run before the user sprite moves back to its saved start.
 */
package com.dortarix.switch_.battle.animation.move;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.ax.battle.PokemonType;

public class ThrowAnimation extends BattleAnimation {
  public ThrowAnimation(PartyPokemon partyPokemon) {
    super(partyPokemon);
  }
  
  @Override
  public BattleAnimation self() {
    final Vector3 org = userSprite.position.cpy();
    // The target color tween and the bounce start 0.7s into the parallel group. The closing steps
    // sit in the outer sequence, so they wait for the whole group to end. The last material tween
    // repeats the first one, with 0.0 in place of 1f.
    mainTimeline = Timeline.createSequence()
        .push(createQuickSlideAnimation(0))
        .push(tweenAllMaterials(0.6f, 0, 0, 0, 1f))
        .pushPause(0.1f)
            .push(createDelayedEffect(30, -10.0f))
            // tween type 4: position
            .push(Tween.set(userSprite, 4).target(100, 100, 100))
            .beginParallel()
            .push(createAnimationEffectTween(PokemonType.FLYING, 413))
                .push(createDelayedSlideAnimation(1, 0.3f, 0.3f))
                .beginSequence()
                .pushPause(0.7f)
                .beginParallel()
                    .push(createColorTween(targetSprite, 0.3f, 1.0f, 0.1f, 0.1f, 0.7f))
                    .push(createBounceAnimation(targetSprite, 0.0125f, 0.05f, -0.1f, 8))
                .end()
            .end()
        .end()
        .push(createColorTween(targetSprite, 0.3f, 0.0f, 1.0f, 0.0f, 0.0f))
        .push(createResetTween())
        .push(tweenAllMaterials(0.6f, 0, 0, 0, 0.0f))
        .push(Tween.to(userSprite, 4, 0.125f)
            .target(org.x, org.y, org.z));

    mainTimeline.start(getTweenManager());
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}

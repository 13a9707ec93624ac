/*
 * Moves the user sprite in a short lunge around its current spot while the GRASS effect and a hit
 * on the target play. The sprite jumps to a start offset, pauses, then swings to the opposite
 * offset while a slide plays. A parallel group then runs the effect, a return-to-position tween
 * and a delayed hit, and a last 0.125 s tween puts the sprite back at the captured spot.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassLungeAnimation extends BattleAnimation {

    public GrassLungeAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Each position is a separate copy, so shifting start and next never moves position
        // itself, and finalPosition stays equal to it.
        Vector3 startPosition = this.userSprite.position.cpy();
        Vector3 nextPosition = this.userSprite.position.cpy();
        Vector3 finalPosition = this.userSprite.position.cpy();

        // The two sides use mirrored offsets. With a position of (1, 0, 2) on the enemy side,
        // start is (1.6, 0, 1.4) and next is (0.4, 0, 2.6); on the other side these two values
        // swap.
        if (isEnemySide()) {
            startPosition.add(0.6f, 0, -0.6f);
            nextPosition.sub(0.6f, 0, -0.6f);
        } else {
            startPosition.add(-0.6f, 0, 0.6f);
            nextPosition.sub(-0.6f, 0, 0.6f);
        }

         // All three positions are fixed when self() runs, so a sprite moved before the last tween
         // is still sent back to the captured spot. The hit waits 0.15 s in its own sequence, so
         // it lands after the effect and return tween have begun.
         mainTimeline = Timeline.createSequence()
             .push(Tween.to(this.userSprite, 4, 0.05f).target(startPosition.x, startPosition.y, startPosition.z))
             .pushPause(0.125f)
             .beginParallel()
                .push(createSlideInAnimation(1, 0.25f))
                .push(Tween.to(this.userSprite, 4, 0.05f).target(nextPosition.x, nextPosition.y, nextPosition.z))
             .end()
             .beginParallel()
                 .push(createAnimationEffectTween(PokemonType.GRASS, 22))
                 .push(createReturnToPosition(0.4f, 0.8f))
                 .beginSequence()
                     .pushPause(0.15f)
                     .push(createHitAnimation(this.targetSprite, 0.0f, 0.1f, 1.1f, 0.5f))
                 .end()
             .end()
             .push(Tween.to(this.userSprite, 4, 0.125f).target(finalPosition.x, finalPosition.y, finalPosition.z));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

/*
 * Moves the user sprite through a short dive around its position while the WATER effect, a delayed
 * slide and repeated hits on the target play. After a quick slide, the sprite tweens to a start
 * offset and then a next offset. It is then set at once to (100, 100, 100) and stays there through
 * the parallel group, until a final set restores the position captured when self() ran.
 */
package com.dortarix.switch_.battle.animation.water;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaterDiveAnimation extends BattleAnimation {

    public WaterDiveAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The copies leave position unchanged, and start and next sit on either side of it. An
        // offset of (1, 0, 2) gives a start of (0.75, 0, 2.5) and a next of (1.25, 0, 1.5).
        Vector3 startPosition = this.userSprite.position.cpy()
                .sub(0.25f, 0, -0.5f);
        Vector3 nextPosition = this.userSprite.position.cpy()
                .add(0.25f, 0, -0.5f);
        // This copy is taken at build time, so the sprite returns to where it stood when self()
        // was called, even if its position changes before the timeline ends. Without the last set
        // it would stay at (100, 100, 100).
        Vector3 finalPosition = this.userSprite.position.cpy();


        // Inside the parallel group the slide starts 0.6 s in and the hits 1.6 s in. repeat(4,
        // 0.05f) plays the hit five times, with a 0.05 s gap before each repeat, and the 0.5 s
        // pause after them pushes back the final set.
        mainTimeline = Timeline.createSequence()
                .push(createQuickSlideAnimation(0))
                .push(Tween.to(this.userSprite, 4, 0.15f).target(startPosition.x, startPosition.y, startPosition.z))
                .push(Tween.to(this.userSprite, 4, 0.15f).target(nextPosition.x, nextPosition.y, nextPosition.z))
                .push(Tween.set(this.userSprite, 4).target(100, 100, 100))
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.WATER, 22 + 431))
                    .beginSequence()
                        .pushPause(0.6f)
                        .push(createSlideInAnimation(1, 1.0f))
                    .end()
                    .beginSequence()
                        .pushPause(1.6f)
                        .beginParallel()
                            .push(createHitAnimation(this.targetSprite, 0.05f, 0.075f, 1.1f, 0.75f).repeat(4, 0.05f))
                        .end()
                        .pushPause(0.5f)
                    .end()
                .end()
                .push(Tween.set(this.userSprite, 4).target(finalPosition.x, finalPosition.y, finalPosition.z));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

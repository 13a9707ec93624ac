/*
 * Runs a grass animation on one timeline that is started on the tween manager and then handed to
 * the battle scene. Materials are tweened towards a last value of 0.7 while a delayed slide plays.
 * Next, the GRASS effect runs with a second slide and a bounce on the target. After a 0.5 s pause,
 * the materials are tweened back with a last value of 0.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassFadeAnimation extends BattleAnimation {

    public GrassFadeAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The bounce sits in its own inner sequence behind a 2.6 s pause, so it starts 2.6 s after
        // the effect begins rather than with it. The second parallel group ends only when its
        // longest child does, and the closing pause counts from there.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.7f))
                    .push(createDelayedSlideAnimation(0, 0.7f, 1.2f))
                .end()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.GRASS, 20 + 392))
                    .push(createDelayedSlideAnimation(1, 0.7f, 1.8f))
                    .beginSequence()
                        .pushPause(2.6f)
                        .beginParallel()
                            .push(createBounceAnimation(this.targetSprite, 0.025f, 0.05f, -0.1f, 4))
                        .end()
                    .end()
                .end()
                .pushPause(0.5f)
                .push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}

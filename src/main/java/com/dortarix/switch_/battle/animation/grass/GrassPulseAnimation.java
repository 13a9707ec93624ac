/*
 * Runs the GRASS effect and a delayed slide together on one timeline that is started and set as
 * the battle scene's action timeline. withDefaults() and self() build identical timelines and
 * differ only in which parent method they return through. Changing one alone makes the two entry
 * points play different animations.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassPulseAnimation extends BattleAnimation {

    public GrassPulseAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation withDefaults() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.GRASS, 73))
                    .push(createDelayedSlideAnimation(1, 0.4f, 1.0f))
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.withDefaults();
    }

    @Override
    public BattleAnimation self() {
        // Each call builds and starts a new timeline and overwrites mainTimeline, so calling both
        // methods starts two timelines on the tween manager.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.GRASS, 73))
                    .push(createDelayedSlideAnimation(1, 0.4f, 1.0f))
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

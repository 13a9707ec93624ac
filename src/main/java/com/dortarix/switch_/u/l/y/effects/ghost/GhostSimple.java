/*
 * Builds a ghost battle animation that plays the effect first, then a 1.5s pause, a slide-in and
 * one hit on targetSprite. self() starts the timeline and hands it to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.ghost;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GhostSimple extends BattleAnimation {

    public GhostSimple(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // The slide-in comes after the effect here, so the 1.5s pause holds the scene between
        // them.
        mainTimeline = Timeline.createSequence()
                .push(createAnimationEffectTween(PokemonType.GHOST, 247))
                .pushPause(1.5f)
                .push(createSlideInAnimation(1, 0.5f))
                .push(createHitAnimation(targetSprite, 0.0f, 0.15f, 1.5f, 0.5f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

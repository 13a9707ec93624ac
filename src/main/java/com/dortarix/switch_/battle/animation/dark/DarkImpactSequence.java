/*
 * Plays one Dark strike as a sequence of a slide, the effect tween, a 0.5 s pause and a hit on the
 * target. Each step starts only when the previous one ends.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkImpactSequence extends BattleAnimation {
    public DarkImpactSequence(PartyPokemon p) {
        super(p);
    }
 
    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(1, 0.5f))
            .push(createAnimationEffectTween(PokemonType.DARK, 0x2C))
            .pushPause(0.5f)
            .push(createHitAnimation(targetSprite, 0f, 0.15f, 1.5f, 0.5f));

        // Both calls use the mainTimeline just assigned, so the manager and battleScene hold the
        // same instance.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

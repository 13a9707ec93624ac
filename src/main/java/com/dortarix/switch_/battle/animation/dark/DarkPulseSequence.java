/*
 * Chains a slide, the Dark effect tween, a 0.4 s pause and one hit on the target. The hit
 * therefore starts 0.4 s after the effect tween ends.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkPulseSequence extends BattleAnimation {
    
    public DarkPulseSequence(PartyPokemon p) {
        super(p);
    }
    
    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(1, 0.5f))
            .push(createAnimationEffectTween(PokemonType.DARK, 0x185))
            .pushPause(0.4f)
            .push(createHitAnimation(targetSprite, 0.05f, 0.1f, 0.75f, 1.25f));

        // The timeline can't take pushes after start, so it is fully chained first.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

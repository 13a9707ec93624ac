/*
 * Shakes the user rather than the target. After a slide, the Dark effect and a 2.2 s pause, a hit
 * animation on userSprite runs alongside two 0.1 s offset tweens on the same sprite.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkTremorSequence extends BattleAnimation {
    public DarkTremorSequence(PartyPokemon p) {
        super(p);
    }
    
    @Override
    public BattleAnimation self() {
        // Both parallel branches drive userSprite at once. The offset pair takes 0.2 s, and the
        // block ends when the longer of the two branches finishes.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(0, 0.5f))
            .push(createAnimationEffectTween(PokemonType.DARK, 0x1A1))
            .pushPause(2.2f)
            .beginParallel()
                .push(createHitAnimation(userSprite, 0f, 0.1f, 0.7f, 1.6f))
                .beginSequence()
                    .push(createOffsetTween(userSprite, 0.1f, 0f, 0.25f, 0f))
                    .push(createOffsetTween(userSprite, 0.1f, 0f, 0f, 0f))
                .end()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

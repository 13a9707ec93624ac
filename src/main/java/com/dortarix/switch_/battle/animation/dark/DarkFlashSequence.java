/*
 * Builds a plain sequence with no parallel steps: a slide, two offset tweens on the user, another
 * slide, the Dark effect, a 0.4 s pause and a hit on the target. Each step waits for the one
 * before it to finish.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkFlashSequence extends BattleAnimation {
    public DarkFlashSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {

        // The two offset tweens take 0.2 s each and differ only in 0.4f versus 0f, so together
        // they span 0.4 s.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(0, 0.5f))

            .beginSequence()
                .push(createOffsetTween(userSprite, 0.2f, 0.4f, 0f, 0f))
                .push(createOffsetTween(userSprite, 0.2f, 0f, 0f, 0f))
            .end()

            .push(createSlideInAnimation(1, 0.5f))
            .push(createAnimationEffectTween(PokemonType.DARK, 0x11A))
            .pushPause(0.4f)
            .push(createHitAnimation(targetSprite, 0f, 0.1f, 1.5f, 0.5f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

/*
 * Slides, then runs four parallel branches: the Dragon effect, a delayed slide, a single bounce on
 * the target after 2.2 s, and a two-step tint on the user. The timeline ends when the slowest
 * branch ends, with nothing after the parallel block.
 */
package com.dortarix.switch_.battle.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dragon-themed animation sequence
 */
public class FinalStrikeSequence extends BattleAnimation {
    public FinalStrikeSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // In the parallel block the user tint branch waits only 0.25 s and the target bounce waits
        // 2.2 s, so the user's color changes long before the target reacts.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(0, 0.5f))
            
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.DRAGON, 0x151))
                .push(createDelayedSlideAnimation(1, 0.4f, 1.45f))
                .beginSequence()
                    .pushPause(2.2f)
                    .push(createBounceAnimation(targetSprite, 0.25f, 0.05f, 0.1f, 1))
                .end()
                .beginSequence()
                    .pushPause(0.25f)
                    .push(createColorTween(userSprite, 0.3f, 1f, 0.1f, 0.1f, 0.7f))
                    .pushPause(0.5f)
                    .push(createColorTween(userSprite, 0.3f, 0f, 1f, 0f, 0f))
                .end()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

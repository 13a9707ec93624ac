/*
 * Builds one Dark tween timeline, starts it on the tween manager and gives it to battleScene as
 * the action timeline. The effect tween runs alongside a nested sequence that waits 1.5 s, slides
 * and tints the target together, waits 0.25 s and bounces it. The parallel block ends when its
 * longer branch ends, and a 1.1 s pause comes before the closing tint.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkBurstSequence extends BattleAnimation {
    public DarkBurstSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(0, 0.5f))

            .beginParallel()
                .push(createEffectTween(PokemonType.DARK, 0x10D, isEnemySide()))
                .beginSequence()
                    .pushPause(1.5f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.5f))
                        .push(createColorTween(targetSprite, 0.5f, 1f, 0.1f, 0.1f, 0.7f))
                    .end()
                    .pushPause(0.25f)
                    .push(createBounceAnimation(targetSprite, 0f, 0.045f, 0.045f, 3))
                .end()
            .end()

            .pushPause(1.1f)
            .push(createColorTween(targetSprite, 0.3f, 1f, 0.1f, 0.1f, 0f));

        // The tween engine rejects pushes to a started timeline, so every step must already be
        // chained above.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

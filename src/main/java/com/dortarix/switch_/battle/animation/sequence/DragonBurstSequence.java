/*
 * Builds a Dragon timeline in three steps: a slide paired with a color fade, then the effect tween
 * alongside a delayed slide and a bounce that starts after 2.5 s, then a closing color fade. Each
 * parallel block ends only when its longest child ends.
 */
package com.dortarix.switch_.battle.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dragon-themed animation sequence
 */
public class DragonBurstSequence extends BattleAnimation {
    public DragonBurstSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The opening and closing createColorFadeTo calls differ only in their last value, 0.8f
        // then 0f.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.5f))
                .push(createColorFadeTo(0.5f, 0, 0.8f))
            .end()
            
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.DRAGON, 0x196))
                .push(createDelayedSlideAnimation(1, 0.5f, 2.2f))
                .beginSequence()
                    .pushPause(2.5f)
                    .push(createBounceAnimation(targetSprite, 0.05f, 0.025f, 0.1f, 16))
                .end()
            .end()

            .push(createColorFadeTo(0.5f, 0, 0f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

/*
 * Acts only on the user sprite. After a quick slide, the Dragon effect and a 0.15 s pause, it
 * tints and bounces the user together, pauses 0.4 s, then applies a second tint.
 */
package com.dortarix.switch_.battle.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dragon-themed animation sequence
 */
public class PulseFadeSequence extends BattleAnimation {
    public PulseFadeSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The deeper indentation of some pushes has no effect. Every push here belongs to the
        // outer sequence except the two inside the parallel block.
        mainTimeline = Timeline.createSequence()
            .push(createQuickSlideAnimation(0))
                .push(createAnimationEffectTween(PokemonType.DRAGON, 0x15D))
                .pushPause(0.15f)
            .beginParallel()
                .push(createColorTween(userSprite, 0.35f, 1f, 0f, 0f, 0.75f))
                .push(createBounceAnimation(userSprite, 0f, 0.05f, 0.05f, 14))
            .end()
                .pushPause(0.4f)
            .push(createColorTween(userSprite, 0.35f, 0f, 0f, 0f, 0f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

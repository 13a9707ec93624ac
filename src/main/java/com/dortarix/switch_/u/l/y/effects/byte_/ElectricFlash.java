/*
 * Builds an electric battle animation as one sequence. A slide-in and createColorFadeTo run
 * together, then the effect plays. After a 2s pause comes a second slide-in, and after another
 * 0.5s a repeated hit on targetSprite.
 */
package com.dortarix.switch_.u.l.y.effects.byte_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ElectricFlash extends BattleAnimation {

    public ElectricFlash(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // repeat(4, 0) plays the hit tween five times back to back. The two slide-ins use first
        // arguments 0 and 1.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                        .push(createSlideInAnimation(0, 0.5f))
                        .push(createColorFadeTo(0.6f, 0, 0.75f))
                        .end()
                .push(createAnimationEffectTween(PokemonType.ELECTRIC, 521))
                .pushPause(2)
                .push(createSlideInAnimation(1, 0.5f))
                .pushPause(0.5f)
                .push(createHitAnimation(targetSprite, 0, 0.1f, 1.2f, 0.8f).repeat(4,0));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}

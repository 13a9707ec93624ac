/*
 * Runs the slide-in and a colour fade with constant 0xB5DFFF together, then plays NORMAL effect
 * 0xEA once both have finished, since the parallel block must end before the sequence moves on.
 * The timeline is started and registered with the scene before the base self() runs.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TransientFade extends BattleAnimation {
    public TransientFade(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.5f))
                .push(createColorFadeTo(0.6f, 0xB5DFFF, 0.25f))
            .end()
            .push(createAnimationEffectTween(PokemonType.NORMAL, 0xEA));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}

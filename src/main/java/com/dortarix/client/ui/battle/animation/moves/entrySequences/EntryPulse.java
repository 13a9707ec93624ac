/*
 * Builds an entry sequence that runs strictly in order: slide-in, STEEL effect 418, a 0.1 s pause,
 * then a hit on targetSprite repeated 5 times with no gap. No parallel block is used, so each step
 * waits for the one before it.
 */
package com.dortarix.client.ui.battle.animation.moves.entrySequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class EntryPulse extends BattleAnimation {
    public EntryPulse(PartyPokemon battler) { super(battler); }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAnimationEffectTween(PokemonType.STEEL, 418))
                .pushPause(0.1f)
                .push(createHitAnimation(targetSprite, 0, 0.075f, .75f, 1.25f).repeat(5, 0));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}

/*
 * Builds an entry sequence: a STEEL effect tween with id 544, a 1.3 s pause, then a hit on
 * targetSprite repeated 10 times with no gap. The timeline is started on the tween manager and set
 * as the scene's action timeline before the base self() result is returned.
 */
package com.dortarix.client.ui.battle.animation.moves.entrySequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class EntryBounce extends BattleAnimation {

    public EntryBounce(PartyPokemon battler) { super(battler); }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(createAnimationEffectTween(PokemonType.STEEL, 544))
                .pushPause(1.3f)
                .push(createHitAnimation(targetSprite, 0, 0.05f, 1.1f, 0.9f).repeat(10, 0));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}

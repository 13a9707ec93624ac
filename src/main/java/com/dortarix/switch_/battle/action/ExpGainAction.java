/*
 * Queues an EvolutionAction built by screenHost.createEvolution for the party member, passing
 * isWild through to both calls, but only when the member's cooldown is above zero; otherwise apply
 * does nothing.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.EvolutionAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class ExpGainAction extends Effect {
    private final PartyPokemon pokemon;
    private final boolean isWild;

    public ExpGainAction(PartyPokemon pokemon, boolean isWild) {
        this.pokemon = pokemon;
        this.isWild = isWild;
    }

    @Override
    public final void apply(GameScreen screen) {
        if (pokemon.cooldown > 0)
            screen.enqueueAction(new EvolutionAction(Globals.screenHost.createEvolution(pokemon, isWild), isWild));
    }
}

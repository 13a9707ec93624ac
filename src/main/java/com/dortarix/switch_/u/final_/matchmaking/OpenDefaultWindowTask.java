/*
 * Defers MainGui's openDefaultWindow for the stored pokemon and rental window until run; the
 * MainGui instance is looked up when run executes, not at construction.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.u.final_.battle.MainGui;

final class OpenDefaultWindowTask implements Runnable {
    
    final RentalWindow window;
    final PartyPokemon pokemon;
    
    OpenDefaultWindowTask(final RentalWindow window, final PartyPokemon pokemon) {
        this.window = window;
        this.pokemon = pokemon;
    }

    @Override
    public void run() {
        MainGui.getInstance().openDefaultWindow(pokemon, window);
    }

}

package com.dortarix.switch_.u.final_.bX.bM.items;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.switch_.pokemon.party.PartyPokemon;

import org.junit.Test;

/**
 * The PC window's search: a stored monster is found by its species name or by a move it knows,
 * and every term of the search must match.
 */
public class PcFrameTest {

    @Test
    public void searchMatchesSpeciesAndKnownMovesAndNeedsEveryTerm() {
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        Messages.put(150025, "Pikachu");
        Messages.put(110085, "Thunderbolt");
        Messages.put(110057, "Surf");
        PokemonData data = new PokemonData(7);
        data.speciesId = 25;
        data.moves[0] = 85;
        PartyPokemon stored = new PartyPokemon(data);

        assertTrue(PcFrame.matchesSearch(stored, new String[] {"pika"}));
        assertTrue(PcFrame.matchesSearch(stored, new String[] {"thunder", "", "PIKACHU"}));
        assertFalse(PcFrame.matchesSearch(stored, new String[] {"surf"}));
        assertFalse(PcFrame.matchesSearch(stored, new String[] {"pika", "surf"}));
    }
}

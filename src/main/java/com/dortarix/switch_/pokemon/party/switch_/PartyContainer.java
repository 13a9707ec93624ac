/*
 * Container of box kind PARTY with box id 0 and the base capacity.
 */
package com.dortarix.switch_.pokemon.party.switch_;

import com.dortarix.ax.battle.BoxType;

public final class PartyContainer extends PokemonContainer {

    public PartyContainer() {
        super(0, BoxType.PARTY);
    }
}

/*
 * Container of box kind DAYCARE with box id 0 and the base capacity.
 */
package com.dortarix.switch_.pokemon.party.switch_;

import com.dortarix.ax.battle.BoxType;

public final class DaycareContainer extends PokemonContainer {

    public DaycareContainer() {
        super(0, BoxType.DAYCARE);
    }
}

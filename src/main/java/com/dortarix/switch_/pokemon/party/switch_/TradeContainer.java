/*
 * Container of box kind TRADE with box id 0 and the base capacity.
 */
package com.dortarix.switch_.pokemon.party.switch_;

import com.dortarix.ax.battle.BoxType;

public final class TradeContainer extends PokemonContainer {

    public TradeContainer() {
        super(0, BoxType.TRADE);
    }
}

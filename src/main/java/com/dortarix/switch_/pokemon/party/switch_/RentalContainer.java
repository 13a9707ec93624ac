/*
 * Rental party container whose read-only state is fixed at construction and reported through
 * isReadOnly, unlike the base class's constant false.
 */
package com.dortarix.switch_.pokemon.party.switch_;

import com.dortarix.ax.battle.BoxType;

public final class RentalContainer extends PokemonContainer {

    private boolean readOnly;

    public RentalContainer(boolean readOnly) {
        super(0, BoxType.RENTAL_PARTY);
        this.readOnly = readOnly;
    }

    @Override
    public final boolean isReadOnly() {
        return this.readOnly;
    }
}

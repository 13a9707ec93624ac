/*
 * Records one evolution entry: its trigger type, a trigger parameter (item ids offset by 5000 when
 * loaded) and the target species id.
 */
package com.dortarix.ax.super_.species;

import com.dortarix.ax.battle.EvolutionType;

public final class Evolution {
    public EvolutionType moveType;
    public int parameter;
    public short speciesId;

    public Evolution(final EvolutionType moveType, final int parameter, final short speciesId) {
        this.moveType = moveType;
        this.parameter = parameter;
        this.speciesId = speciesId;
    }
}

/*
 * PC storage box whose capacity grows with the account's slotCount.
 */
package com.dortarix.switch_.pokemon.party.switch_;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.switch_.render.Globals;

// PC box container; each extra box adds 60 slots
public final class PcContainer extends PokemonContainer {

    public PcContainer(int box) {
        super(box, BoxType.PC);
    }

    @Override
    public final int getCapacity() {
        // An account slotCount of 2, for example, adds 120 slots to the box type's own count.
        return this.type.slotCount + Globals.session.getAccount().slotCount * 60;
    }
}

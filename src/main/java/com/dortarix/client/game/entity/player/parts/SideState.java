/*
 * Holds two-sided state indexed 0 and 1: six ItemEntries, dirty and changed flags, a
 * TradeContainer and a usage count per side. side selects this state's own row, getOtherSide the
 * opposite one, and setCount raises dirtyFlag.
 */
package com.dortarix.client.game.entity.player.parts;

import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.pokemon.party.switch_.TradeContainer;

public final class SideState {
    public final ItemEntry[][] entries;
    public final boolean[] dirty;
    public final boolean[] changed;
    public final TradeContainer[] slots;
    public final int[] usageCounts;
    public final byte side;
    public final String label;
    public boolean dirtyFlag;

    public SideState(byte b, String tag) {
        // The first index is the side, the second the position 0 to 5.
        this.entries = new ItemEntry[2][6];
        this.dirty = new boolean[]{false, false};
        this.changed = new boolean[]{false, false};
        this.usageCounts = new int[2];
        this.slots = new TradeContainer[2];
        this.dirtyFlag = false;
        this.side = b;
        this.label = tag;
        this.slots[0] = new TradeContainer();
        this.slots[1] = new TradeContainer();
    }

    public final short findValueById(int id) {
        short value = 0;
        int index = 0;
        // Searches only this side's row and returns the first matching value, or 0 if none
        // matches, so a stored 0 looks like a miss.
        while (index < this.entries[this.side].length) {
            if (this.entries[this.side][index] != null && this.entries[this.side][index].slotId == id) {
                value = this.entries[this.side][index].value;
                break;
            }
            ++index;
        }
        return value;
    }

    public final byte getOtherSide() {
        // Side 0 gives 1; any other side value gives 0.
        return (byte) (this.side == 0 ? 1 : 0);
    }

    public final TradeContainer getOtherSlotSet() {
        return this.slots[this.getOtherSide()];
    }

    public final PokemonContainer getCurrentSlot() {
        return this.slots[this.side];
    }

    public final ItemEntry getEntry(int b, short b2) {
        return this.entries[b][b2];
    }

    public final void setCount(byte b, int n) {
        // dirtyFlag is set even if n equals the old count.
        this.usageCounts[b] = n;
        this.dirtyFlag = true;
    }
}

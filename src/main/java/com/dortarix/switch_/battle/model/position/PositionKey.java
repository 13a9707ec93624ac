/*
 * Holds a map position as id, column, row and layer shorts plus a map and a slot. The key is built
 * for use in hash-based collections. The no-argument constructor gives all zeros and nulls, so two
 * default keys are equal.
 */
package com.dortarix.switch_.battle.model.position;

import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.Tier;

/**
 * Position key; equality ignores the tier.
 */
public final class PositionKey {
    public short id;
    public short column;
    public short row;
    public short layer;
    public Clause map;
    public Tier slot;

    public PositionKey() {
        id = 0;
        column = 0;
        row = 0;
        layer = 0;
        map = null;
        slot = null;
    }

    public PositionKey(final short id, final short column, final short row, final short layer,
                       final Clause map,
                       final Tier slot) {
        this.id = id;
        this.column = column;
        this.row = row;
        this.layer = layer;
        this.map = map;
        this.slot = slot;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof PositionKey) {
            final PositionKey rhs = (PositionKey) o;
            // The map is compared by reference, so two distinct but equivalent map objects give
            // unequal keys.
            return id == rhs.id && this.column == rhs.column && row == rhs.row && this.layer == rhs.layer && this.map == rhs.map;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = id;
        h = 31 * h + column;
        h = 31 * h + row;
        h = 31 * h + layer;
        // identityHashCode matches the reference comparison in equals, and it gives 0 for a null
        // map. The slot is left out of the hash, as it is left out of equals.
        h = 31 * h + System.identityHashCode(map);
        return h;
    }
}

/*
 * Keeps three groups of short flags in SynchronizedShortSets and turns each group into a level:
 * recount counts how many of that group's ITEM_IDS are set and reads Tables.pointTables at that
 * count. Levels stay at 10 until recount runs, and getLevel gives 100 for any group index outside
 * 0 to 2.
 */
package com.dortarix.client.game.entity.player.parts;

import com.dortarix.ax.try_.av.package_.data.SynchronizedShortSet;
import com.dortarix.ax.try_.av.package_.data.Tables;

import gnu.trove.list.array.TShortArrayList;

public final class ItemFlags {
    /**
     * Row index equals the group index in flags, counts, levels and pointTables.
     */
    private static final short[][] ITEM_IDS =
            new short[][]{
                    new short[]{2080, 2081, 2082, 2083, 2084, 2085, 2086, 2087, 2092},
                    new short[]{
                            2151, 2152, 2153, 2154, 2155, 2156, 2157, 2158, 2175
                    },
                    new short[]{
                            1521, 1522, 1523, 1524, 1525, 1526, 1527, 1528, 2400
                    }
            };
    public TShortArrayList pending = new TShortArrayList();
    public SynchronizedShortSet[] flags = new SynchronizedShortSet[3];
    private byte[] counts = new byte[3];
    private byte[] levels = new byte[]{10, 10, 10};

    public ItemFlags() {
        for (byte b = 0; b < this.flags.length; b = (byte) (b + 1)) {
            this.flags[b] = new SynchronizedShortSet((byte) b);
        }
    }

    public final boolean isFlagSet(byte q, short k) {
        // Only ids accepted by Tables.isProtected may be checked, so recount throws if any
        // ITEM_IDS entry is not accepted.
        if (!Tables.isProtected(q, k)) {
            throw new RuntimeException(
                    "Attempt to check non-client aware flag. " + q + " " + k);
        }
        return this.flags[q].contains(k);
    }

    public final byte getLevel(byte q) {
        return q >= 0 && q < 3 ? this.levels[q] : 100;
    }

    // Counts the set flags of each group and looks up the level for that count.
    public final void recount() {
        for (byte b = 0; b < 3; b = (byte) (b + 1)) {
            byte count = 0;
            for (int i = 0; i < ITEM_IDS[b].length; ++i) {
                if (!this.isFlagSet(b, ITEM_IDS[b][i])) continue;
                count = (byte) (count + 1);
            }
            this.counts[b] = count;
            // Each row has nine ids, so the count runs 0 to 9; four set flags in group 1 read
            // pointTables[1][4].
            this.levels[b] = Tables.pointTables[b][count];
        }
    }
}

/*
 * Names fourteen blocks, BLOCK0 to BLOCK13, each carrying the byte code that matches its number;
 * the static block indexes every constant by that code in a byte-keyed table.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum BlockId {
    BLOCK0((byte) 0),
    BLOCK1((byte) 1),
    BLOCK2((byte) 2),
    BLOCK3((byte) 3),
    BLOCK4((byte) 4),
    BLOCK5((byte) 5),
    BLOCK6((byte) 6),
    BLOCK7((byte) 7),
    BLOCK8((byte) 8),
    BLOCK9((byte) 9),
    BLOCK10((byte) 10),
    BLOCK11((byte) 11),
    BLOCK12((byte) 12),
    BLOCK13((byte) 13);


    private static final TByteObjectHashMap<BlockId> lookup = new TByteObjectHashMap<>();
    static
    {
        BlockId[] values = values();
        for(BlockId w : values)
            lookup.put(w.value, w);
    }

    /**
     * Set only by the constructor, and equal to the constant's ordinal for all fourteen entries.
     */
    private final byte value;

    BlockId(byte value) {
        this.value = value;
    }
}

/*
 * Pairs each of five flavors with a block id and indexes the flavors by byte id when the class
 * loads.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum Flavor
{
    /**
     * Each flavor's id matches its position, and it is paired with the block of the same number.
     */
    FLAVOR0((byte)0,BlockId.BLOCK0),
    FLAVOR1((byte)1,BlockId.BLOCK1),
    FLAVOR2((byte)2,BlockId.BLOCK2),
    FLAVOR3((byte)3,BlockId.BLOCK3),
    FLAVOR4((byte)4,BlockId.BLOCK4);

    private static final TByteObjectHashMap<Flavor> byId = new TByteObjectHashMap<Flavor>();
    private final byte id;
    private final BlockId block;

    Flavor(byte id,BlockId block) {
        this.id = id;
        this.block=block;
    }

    static {
        for (Flavor flavor : Flavor.values()) {byId.put(flavor.id,flavor);}
    }

}

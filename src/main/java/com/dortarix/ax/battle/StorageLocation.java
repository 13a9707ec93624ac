/*
 * Names four places an item can be stored and maps a stored byte id back to its location.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum StorageLocation
{
    VOID((byte)0),
    INVENTORY((byte)1),
    WAREHOUSE((byte) 2),
    MAIL((byte) 3);

    private final static TByteObjectHashMap<StorageLocation> byId = new TByteObjectHashMap<StorageLocation>();
    public final byte id;

    StorageLocation(byte id) {
        this.id = id;
    }

    static {
        for(final StorageLocation location : StorageLocation.values())
            byId.put(location.id, location);
    }

    /**
     * Returns null for an id with no entry, such as 4.
     */
    public static StorageLocation fromId(byte id)
    {
        return byId.get(id);
    }

}

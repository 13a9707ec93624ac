/*
 * Separates ordinary items, which stack, from decoration items, which do not, and maps a stored
 * byte id back to one of the two.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum ItemType
{
    ITEM(0, true),
    DECORATION_ITEM(1, false);

    private final byte id;
    /**
     * Only ITEM is stackable; DECORATION_ITEM is not.
     */
    private final boolean stackable;

    ItemType(final int id, final boolean stackable) {
        this.id = (byte) id;
        this.stackable = stackable;
    }

    private final static TByteObjectHashMap<ItemType> byId = new TByteObjectHashMap<ItemType>();

    static {
        for(final ItemType type : ItemType.values())
            byId.put(type.id, type);
    }

    public static ItemType fromId(byte id)
    {
        // An id that fails the byId.containsKey check defaults to ITEM, which is stackable.
        return (byId.containsKey(id)) ? byId.get(id) : ITEM;
    }

}

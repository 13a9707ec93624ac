/*
 * Defines seven shop sections, each with a byte id and a menu text id, and resolves a section from
 * its id.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum ShopSection
{
    SPECIALS((byte)0, 3050),
    DONATOR_STATUS((byte)1, 3051),
    VANITY_ITEMS((byte)2, 3052),
    CONSUMABLES((byte)3, 3053),
    MISC((byte)4, 3054),
    DECO((byte)5, 3055),
    MOVE_SUMMONS((byte)6, 3056);

    private static final TByteObjectHashMap<ShopSection> byId = new TByteObjectHashMap<ShopSection>();

    static {
        for(final ShopSection st : ShopSection.values())
            byId.put(st.id, st);
    }

    public byte id;
    public int menuId;

    ShopSection(final byte id, final int menuId)
    {
        this.id = id;
        this.menuId = menuId;
    }

    public static ShopSection fromId(final byte id)
    {
        // An unknown id, such as 7, throws a RuntimeException reading "Type 7" instead of
        // returning null.
        if (!byId.containsKey(id))
            throw new RuntimeException("Type " + id);
        return byId.get(id);
    }
}

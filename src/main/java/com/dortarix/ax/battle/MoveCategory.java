package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum MoveCategory
{
    PHYSICAL((byte)0),
    SPECIAL((byte)1),
    STATUS((byte)2);

    private final static TByteObjectHashMap<MoveCategory> byId = new TByteObjectHashMap<MoveCategory>();
    public final byte id;

    MoveCategory(byte id) {
        this.id = id;
    }

    static {
        for(final MoveCategory category : MoveCategory.values())
            byId.put(category.id,category);
    }

    /**
     * Legacy ids are shifted by one compared with id (legacy 0 is STATUS). Unknown legacy ids
     * default to PHYSICAL.
     */
    public static MoveCategory fromLegacyId(byte id)
    {
        switch(id) { // legacy ids use a different order than id
            case 0: return STATUS;
            case 1: return PHYSICAL;
            case 2: return SPECIAL;
            default: return PHYSICAL;
        }
    }
    public static MoveCategory fromId(byte id)
    {
        // An id that fails the byId.containsKey check also defaults to PHYSICAL.
        return (byId.containsKey(id)) ? byId.get(id) : PHYSICAL;
    }

}

package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum ItemTarget
{
    NOT_USABLE(0), DEFAULT(1), MONSTER(2), SKILL(3), TEACH_SKILL(4);

    private final byte id;

    private final static TByteObjectHashMap<ItemTarget> byId = new TByteObjectHashMap<ItemTarget>();

    ItemTarget(int id) {
            this.id = (byte) id;
    }

    static {
        for(final ItemTarget target : ItemTarget.values())
            byId.put(target.id, target);
    }

    public static ItemTarget fromId(byte id)
    {
        // An id that fails the byId.containsKey check falls back to NOT_USABLE, so this never returns
        // null.
        return (byId.containsKey(id)) ? byId.get(id) : NOT_USABLE;
    }

}

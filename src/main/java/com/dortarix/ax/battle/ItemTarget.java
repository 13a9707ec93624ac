package com.dortarix.ax.battle;

import gnu.trove.map.hash.aB;

public enum ItemTarget
{
    NOT_USABLE(0), DEFAULT(1), MONSTER(2), SKILL(3), TEACH_SKILL(4);

    private final byte id;

    private final static aB<ItemTarget> byId = new aB<ItemTarget>();

    ItemTarget(int id) {
            this.id = (byte) id;
    }

    static {
        for(final ItemTarget target : ItemTarget.values())
            byId.aO(target.id, target);
    }

    public static ItemTarget fromId(byte id)
    {
        // An id that fails the byId.long__2 check falls back to NOT_USABLE, so this never returns
        // null.
        return (byId.long__2(id)) ? byId.an(id) : NOT_USABLE;
    }

}

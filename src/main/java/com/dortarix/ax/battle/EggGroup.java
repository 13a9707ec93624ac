/*
 * Defines sixteen egg groups with byte ids 1 to 16, resolves a group's display name from the
 * message table and finds a group by its id.
 */
package com.dortarix.ax.battle;

import com.dortarix.ax.super_.text.Messages;
import gnu.trove.map.hash.TByteObjectHashMap;

public enum EggGroup
{
    GROUP1 (1),
    GROUP2 (2),
    GROUP3 (3),
    GROUP4 (4),
    GROUP5 (5),
    GROUP6 (6),
    GROUP7 (7),
    GROUP8 (8),
    GROUP9 (9),
    GROUP10 (10),
    GROUP11 (11),
    GROUP12 (12),
    GROUP13 (13),
    GROUP14 (14),
    CANT_BREED (15),
    GENDERLESS (16);

    public final byte id;

    EggGroup(final int id) {
        this.id = (byte) id;
    }

    public final String getName()
    {
        // The message key is the id plus 181000, so GROUP1 reads message 181001 and GENDERLESS
        // reads message 181016.
        return Messages.get(id + 181000);
    }

    private final static TByteObjectHashMap<EggGroup> byId = new TByteObjectHashMap<EggGroup>();

    static {
        for(final EggGroup group : EggGroup.values())
            byId.put(group.id, group);
    }

    public static EggGroup fromId(int id)
    {
        // Scans the constants in declaration order and returns null when no id matches, as for 0
        // or 17.
        for (EggGroup group : values())
        {
            if (group.id == id)
            {
                return group;
            }
        }
        return null;
    }
}

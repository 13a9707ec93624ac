/*
 * Maps encounter kinds to a byte id, a rod value, an encounter text id and a special flag, and
 * finds a type from its stored id.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum EncounterType
{
    /**
     * Special variants reuse their base type's encounterId; for example, GRASS_SPECIAL shares 1785
     * with GRASS.
     */
    GRASS               (0, 0, 1785, false),
    WATER               (1, 3, 1786, false),
    ROCK_SMASH          (2, -1, 1787, false),
    FISHING_ROD         (3, 5, 1788, false),
    GRASS_DOUBLE        (4, 1, 1789, false),
    GRASS_SPECIAL       (5, 2, 1785, true),
    WATER_SPECIAL       (6, 4, 1786, true),
    FISHING_ROD_SPECIAL (7, 6, 1788, true),
    FLYING_SHADOW_SPECIAL (8, -1, 1796, true),
    DUST_SPECIAL        (9, -1, 1797, true);

    private final byte id;
    /**
     * ROCK_SMASH, FLYING_SHADOW_SPECIAL and DUST_SPECIAL carry -1 here; the byte cast keeps the
     * value signed.
     */
    private final byte rodValue;
    public final int encounterId;
    private final boolean special;
    private final static TByteObjectHashMap<EncounterType> byId = new TByteObjectHashMap<EncounterType>();

    EncounterType(int id, int rodValue, int encounterId, boolean special) {
            this.id = (byte) id;
            this.rodValue = (byte) rodValue;
            this.encounterId = encounterId;
            this.special = special;
    }

    static {
      for(final EncounterType type : EncounterType.values())
        byId.put(type.id,type);
    }
    
    /**
     * Returns null for an id with no entry, such as 10.
     */
    public static EncounterType fromId(byte id) {
      return byId.get(id);
    }
}

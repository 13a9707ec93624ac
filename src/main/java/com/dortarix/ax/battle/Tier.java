/*
 * Defines battle tiers with a byte id, a display text id and a special flag. Tiers can be found by
 * id or decoded from a bit mask, where bit 1 << id marks each tier. The static block splits the
 * tiers into standard and special arrays that keep declaration order.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

import java.util.ArrayList;
import java.util.List;

public enum Tier {
    /**
     * LC is the only special tier and the only tier with a nonzero extra value, 5.
     */
    UBERS(0), OVER_USED(1), UNDER_USED(2), NEVER_USED(3), LC(4, true, (byte) 5);

    public byte id ;
    public int displayId;
    public boolean special;
    public byte extra = 0;
    public static Tier[] ALL_TIERS = values();
    public static Tier[] standardTiers;
    public static Tier[] specialTiers;
    private final static TByteObjectHashMap<Tier> byId = new TByteObjectHashMap<Tier>();

    Tier(final int id) {
        this(id, false, (byte) 0);
    }

    Tier(final int id, final boolean special, final byte extra) {
        this.id = (byte) id;
        // Display ids follow the tier id, so UBERS uses 5750 and LC uses 5754.
        this.displayId = id + 5750;
        this.special = special;
        this.extra = extra;
    }

    public static Tier fromId(byte id)
    {
        // An unknown id, such as 5, throws instead of returning null.
        if(!byId.containsKey(id))
            throw new RuntimeException("Could not find type " + id);
        return byId.get(id);
    }

    /** returns the tiers whose bit (1 << id) is set in the mask */
    public static Tier[] fromMask(byte mask)
    {
        // Shift binds tighter than &, so each test is (1 << id) & mask; mask 19 (binary 10011)
        // gives UBERS, OVER_USED and LC.
        if (mask == 0)
            return new Tier[0];
        List<Tier> tiers = new ArrayList<Tier>();
        for (Tier tier : ALL_TIERS)
            if ((1 << tier.id & mask) != 0)
                tiers.add(tier);
        return tiers.toArray(new Tier[tiers.size()]);
    }

    static {
        // Standard tiers come out as the first four constants, and the special list holds only LC.
        List standard = new ArrayList(), special = new ArrayList();
        for(final Tier tier : Tier.values()) {
            byId.put(tier.id, tier);
            if (tier.special)
                special.add(tier);
            else
                standard.add(tier);
        }
        Tier.standardTiers = (Tier[])standard.toArray(new Tier[standard.size()]);
        Tier.specialTiers = (Tier[])special.toArray(new Tier[special.size()]);
    }
}

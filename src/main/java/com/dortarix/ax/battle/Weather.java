/*
 * Lists weather kinds by byte id and finds one from its stored id.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum Weather
{
    /**
     * Ids skip values: after 0 to 5 come 10 and 16.
     */
    NORMAL(0), SUNNY(1), RAIN(2), SANDSTORM(3), HAIL(4), FOG(5), SHITTY_RAIN(10), EVENT_DARKNESS(16);

    private final static TByteObjectHashMap<Weather> byId = new TByteObjectHashMap<Weather>();
    public final byte id;

    Weather(int id) {
        this.id = (byte) id;
    }

    /**
     * Returns null for ids with no entry, such as 6 through 9.
     */
    public static Weather fromId(byte id) {
        return byId.get(id);
    }

    static {
        for(final Weather w : Weather.values())
            byId.put(w.id, w);
    }
}

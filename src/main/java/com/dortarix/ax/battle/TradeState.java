/*
 * Lists the stages of a trade, each tied to a one-byte code from 0 to 4; fromValue turns a code
 * back into its stage through a table built once at class load.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum TradeState {
    STARTED(0),
    COMPLETE(1),
    CANCEL(2),
    FINAL_CONFIRM(3),
    LOCKED(4),
    ;

    private static final TByteObjectHashMap<TradeState> lookup = new TByteObjectHashMap<>();
    static
    {
        TradeState[] values = values();
        for(TradeState w : values)
            lookup.put(w.value, w);
    }

    private final byte value;

    TradeState(int value) {
        this.value = (byte) value;
    }

    /**
     * Codes outside 0-4 give null, not a fallback stage.
     */
    public static TradeState fromValue(byte value) {
        return lookup.get(value);
    }
}

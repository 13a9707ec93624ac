/*
 * Lists the currencies, each carrying a byte code and four numeric ids, and resolves a code back
 * to its constant through a lookup filled in the static block.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum Currency {
    MONEY(0, 1925, 1926, 1928, 1927),
    COINS(1, 1939, 1940, 1941, 1942),
    BP(2, 1944, 1945, 1946, 1947),
    /**
     * For ITEM_EXCHANGE only the fourth id is nonzero, so reading any of its first three ids gives
     * 0.
     */
    ITEM_EXCHANGE(3, 0, 0, 0, 1949);

    private static final TByteObjectHashMap<Currency> BY_ID;
    private final byte code;
    public final int firstItemId;
    public final int secondItemId;
    public final int thirdItemId;
    public final int fourthItemId;

    private Currency(int code, int firstItemId, int secondItemId, int thirdItemId, int fourthItemId) {
        this.code = (byte) code;
        this.firstItemId = firstItemId;
        this.secondItemId = secondItemId;
        this.thirdItemId = thirdItemId;
        this.fourthItemId = fourthItemId;
    }

    public static Currency fromCode(final byte code) {
        // An unknown code falls back to MONEY rather than null or an exception, so a bad code
        // reads as code 0.
        if(BY_ID.containsKey(code)) {
            return BY_ID.get(code);
        } else {
            return MONEY;
        }
    }

    static {
        BY_ID = new TByteObjectHashMap<>();
        Currency[] cs = values();
        for (Currency c : cs) {
            BY_ID.put(c.code, c);
        }
    }
}

/*
 * Market outcomes with a byte status and a message code: general checks use 0-16, buying 20-22,
 * cancelling 30-32 and claiming 40-41. fromValue decodes a status through a table built once at
 * class load.
 */
package com.dortarix.game.state.result;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum MarketResult {
    SUCCESS(0),
    UNKNOWN_ERROR(1),
    NOT_ENOUGH_MONEY(2),
    COULD_NOT_FIND_ITEM(3),
    COULD_NOT_FIND_MONSTER(4),
    MONSTER_LAST_ALIVE(5),
    TOO_MUCH_MONEY(6),
    MONSTER_EGG(7),
    HELD_ITEM(8),
    MONSTER_GIFT(9),
    ITEM_UNTRADABLE(10),
    ITEM_UNMARKETABLE(11),
    MAX_LISTING_COUNT_REACHED_ITEM(12),
    MAX_LISTING_COUNT_REACHED_MONSTER(13),
    YOU_CANNOT_DO_THAT_NOW(14, 6002),
    NOT_ENOUGH_BADGES(15),
    STORED_XP(16, 1973),

    BUY_SUCCESS(20),
    BUY_NOT_FOUND(21),
    BUY_OWN_AUCTION(22),

    CANCEL_SUCCESS(30),
    CANCEL_NOT_FOUND(31),
    CANCEL_UNSETTLED(32),

    CLAIM_SUCCESS(40),
    CLAIM_NOT_FOUND(41),

    ;

    private static final TByteObjectHashMap<MarketResult> lookup = new TByteObjectHashMap<>();
    static
    {
        MarketResult[] values = values();
        for(MarketResult w : values)
            lookup.put(w.value, w);
    }

    private final byte value;

    public final int code;

    /**
     * Code defaults to status plus 5850: BUY_SUCCESS (20) gets 5870 and CLAIM_NOT_FOUND (41) gets
     * 5891; YOU_CANNOT_DO_THAT_NOW and STORED_XP pass 6002 and 1973, the same codes MailResult
     * uses.
     */
    MarketResult(int value) {
        this(value, value + 5850);
    }

    MarketResult(int value, int code) {
        this.value = (byte) value;
        this.code = code;
    }

    /**
     * Gaps such as 17-19 or 25 decode to UNKNOWN_ERROR, status 1 with code 5851.
     */
    public static MarketResult fromValue(byte value) {
        // When lookup.containsKey(value) is false, the result falls back to UNKNOWN_ERROR.
        return !lookup.containsKey(value) ? UNKNOWN_ERROR : lookup.get(value);
    }
}

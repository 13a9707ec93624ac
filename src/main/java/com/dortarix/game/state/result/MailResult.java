/*
 * Outcomes of sending mail, each with a byte status from 0 to 19 and a message code; fromValue
 * decodes a status through a table built once at class load.
 */
package com.dortarix.game.state.result;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum MailResult {
    SUCCESS(0),
    BLOCKED(1),
    MAILBOX_FULL(2),
    UNKNOWN_ERROR(3),
    USER_NOT_FOUND(4),
    SUBJECT_LENGTH(5),
    BODY_LENGTH(6),
    NOT_ENOUGH_MONEY(7),
    COULD_NOT_FIND_ITEM(8),
    COULD_NOT_FIND_MONSTER(9),
    MONSTER_LAST_ALIVE(10),
    TOO_MUCH_MONEY(11),
    MONSTER_EGG(12),
    ITEM_UNTRADABLE(13),
    MONSTER_GIFT(14),
    MAIL_SELF(15),
    INVALID_CHARACTERS(16, 1521),
    YOU_CANNOT_DO_THAT_NOW(17, 6002),
    MAILBOX_FULL_SELF(18),
    STORED_XP(19, 1973),

    ;

    private static final TByteObjectHashMap<MailResult> lookup = new TByteObjectHashMap<>();
    static
    {
        MailResult[] values = values();
        for(MailResult w : values)
            lookup.put(w.value, w);
    }

    private final byte value;

    public final int code;

    /**
     * Code defaults to status plus 5800, so MAILBOX_FULL (2) gets 5802; INVALID_CHARACTERS,
     * YOU_CANNOT_DO_THAT_NOW and STORED_XP pass their own codes.
     */
    MailResult(int value) {
        this(value, value + 5800);
    }

    MailResult(int value, int code) {
        this.value = (byte) value;
        this.code = code;
    }

    /**
     * Bytes outside 0-19 return UNKNOWN_ERROR, status 3 with code 5803.
     */
    public static MailResult fromValue(byte value) {
        return !lookup.containsKey(value) ? UNKNOWN_ERROR : lookup.get(value);
    }
}

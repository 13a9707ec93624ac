/*
 * Login outcomes, each with a one-byte status and an error code, which is 0 only for AUTHED and
 * AUTHED_HALF. fromValue decodes a status byte through a table built once at class load. Several
 * results share a code: the three IP block results use 2013, and EXTRA_VALIDATION_FAILED reuses
 * 2000 from SYSTEM_ERROR.
 */
package com.dortarix.game.state.result;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum AuthResult {
    AUTHED(0),
    SYSTEM_ERROR(1, 2000),
    INVALID_PASSWORD(2, 2001),
    AUTHED_HALF(3),
    NO_GS_REGISTERED(6, 2002),
    ALREADY_LOGGED_IN(7, 2003),
    SERVER_DOWN(8, 2004),
    ACCOUNT_ISSUE(9, 2005),
    GM_ONLY(16, 2006),
    BAN_IP(22, 2013),
    RATE_LIMITED(23, 2008),
    ERROR_CONNECTING_AUTH_SERVER(24, 2009),
    INVALID_TOS_REVSION(25, 2010),
    BLOCKLIST_IP(26, 2013),
    ANDROID_ALPHA_PERMISSION(27, 2012),
    BLOCKLIST_IP_RANGE(28, 2013),
    ERROR_CONNECTING_GAME_SERVER(29, 2014),
    INVALID_SAVED_CREDENTIALS(30, 2015),
    ERROR_CONNECTING_FIREWALL(31, 2016),
    RATE_LIMITED_2FA(32, 2017),
    WRONG_CODE_2FA(33, 2018),
    CLIENT_OUT_OF_DATE(34, 6803),
    EXTRA_VALIDATION_FAILED(35, 2000),
    ;

    private static final TByteObjectHashMap<AuthResult> lookup = new TByteObjectHashMap<>();
    static
    {
        AuthResult[] values = values();
        for(AuthResult w : values)
            lookup.put(w.value, w);
    }

    public final byte value;
    public final int errorCode;

    /**
     * For results with no error code; errorCode becomes 0.
     */
    AuthResult(int value) {
        this(value, 0);
    }

    AuthResult(int value, int errorCode) {
        this.value = (byte) value;
        this.errorCode = errorCode;
    }

    /**
     * Statuses 4, 5, 10-15 and 17-21 have no result, so fromValue((byte) 4) returns SYSTEM_ERROR.
     */
    public static AuthResult fromValue(byte value) {
        // When lookup.containsKey(value) is false, the result falls back to SYSTEM_ERROR.
        return !lookup.containsKey(value) ? SYSTEM_ERROR : lookup.get(value);
    }
}

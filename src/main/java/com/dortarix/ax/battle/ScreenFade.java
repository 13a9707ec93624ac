/*
 * Lists the screen fade kinds keyed by byte code, with UNKNOWN as the catch-all for unrecognised
 * codes.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum ScreenFade {
    FADEIN_BLACK(0),
    FADEOUT_BLACK(1),
    FADEIN_WHITE(2),
    FADEOUT_WHITE(3),
    UNKNOWN(4);

    private static final TByteObjectHashMap<ScreenFade> BY_CODE;
    private final byte code;

    private ScreenFade(int code) {
        this.code = (byte) code;
    }

    public static ScreenFade fromCode(final byte code) {
        // Codes outside 0 to 4 resolve to UNKNOWN instead of null, so callers get no null. Code 4
        // maps to UNKNOWN directly.
        return BY_CODE.containsKey(code) ? BY_CODE.get(code) : UNKNOWN;
    }

    static {
        BY_CODE = new TByteObjectHashMap<>();
        ScreenFade[] rs = values();
        for (ScreenFade r : rs) {
            BY_CODE.put(r.code, r);
        }
    }
}

/*
 * Maps each action mode to a one-byte code and back; the static block fills a byte-keyed table
 * once, so fromValue finds a mode without scanning the constants.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum ActionMode {
    REGULAR(0),
    DARK_FLASH_USABLE(1),
    DARK_FLASH_UNUSABLE(2),
    ;

    private static final TByteObjectHashMap<ActionMode> lookup = new TByteObjectHashMap<>();
    static
    {
        ActionMode[] values = values();
        for(ActionMode w : values)
            lookup.put(w.value, w);
    }

    private final byte value;
    ActionMode(int value) {
        this.value = (byte) value;
    }

    /**
     * Returns null for a code with no mode, such as 3.
     */
    public static ActionMode fromValue(byte value) {
        return lookup.get(value);
    }
}

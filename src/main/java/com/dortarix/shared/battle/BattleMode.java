/*
 * Maps the battle setup's mode byte to a mode by ordinal.
 */
package com.dortarix.shared.battle;

/**
 * The kind of battle sent in the battle setup: contest battles carry contest stats and queue no
 * actions, safari battles skip the entry and the idle camera.
 */
public enum BattleMode {
    NORMAL,
    SAFARI,
    CONTEST;

    /** The code is the ordinal; an unknown code gives null. */
    public static BattleMode fromCode(byte code) {
        // Example: code 2 gives CONTEST and 3 gives null. Reordering the constants would change
        // what each code means.
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}

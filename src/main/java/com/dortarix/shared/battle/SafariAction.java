/*
 * Maps a safari event id to an action by ordinal.
 */
package com.dortarix.shared.battle;

/**
 * A safari battle event: the wild monster's reaction, a rock thrown or bait thrown.
 */
public enum SafariAction {
    SAFARI_WILD_MONSTER,
    SAFARI_ROCK,
    SAFARI_BAIT;

    /** The id is the ordinal; an unknown id gives null. */
    public static SafariAction fromId(byte id) {
        // Example: id 1 gives SAFARI_ROCK, and 3 or a negative id gives null.
        return id >= 0 && id < values().length ? values()[id] : null;
    }
}

/*
 * Decodes a slot code by ordinal and carries per-kind data: the ready flag, and two one-entry
 * arrays, read directly through animationIds and through lookup.
 */
package com.dortarix.shared.battle;

/**
 * What occupies one battle side, sent as the leading code of each unit in the battle setup.
 * ready marks the player kinds (a battle of these alone shows the waiting prompt);
 * animationIds holds the battle music per world generation and lookup the victory fanfare per
 * generation. Their values are not known here, so every kind answers 0.
 */
public enum SlotKind {
    NAMED(true),
    HORDE(false),
    POKEMON(false),
    POKEMON_DETAILED(false),
    COMPOSITE(true),
    COMPOSITE_GROUP(true),
    EMPTY(false);

    public final boolean ready;
    /**
     * A public array: its contents can be changed through any reference, and the change is seen by
     * every user of that constant.
     */
    public final short[] animationIds;
    private final short[] lookupIds;

    SlotKind(boolean ready) {
        this.ready = ready;
        // Both arrays hold one entry, so lookup answers entry 0 for every index.
        this.animationIds = new short[]{0};
        this.lookupIds = new short[]{0};
    }

    /** A negative or out-of-range index falls back to entry 0. */
    public short lookup(int index) {
        // Example: index 3 is out of range and gives lookupIds[0]. The array is never empty, so
        // the fallback cannot throw.
        return index >= 0 && index < this.lookupIds.length ? this.lookupIds[index] : this.lookupIds[0];
    }

    /** The code is the ordinal; an unknown code gives null. */
    public static SlotKind fromCode(byte code) {
        // The order of the constants is the wire order; code 4 gives COMPOSITE.
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}

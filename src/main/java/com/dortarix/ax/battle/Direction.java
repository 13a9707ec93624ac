/*
 * Defines seven directions with byte codes, resolvable from a code through a static lookup.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum Direction {
    NOTHING(0), DOWN(1), UP(2), LEFT(3), RIGHT(4), DIVE(5), EMERGE(6);

    public static final Direction[] ALL = values();

    private static final TByteObjectHashMap<Direction> BY_CODE = new TByteObjectHashMap<>();
    private final byte code;

    private Direction(int code) {
        this.code = (byte) code;
    }

    public static Direction fromCode(final byte code) {
        // Returns null for an unmapped code.
        return BY_CODE.get(code);
    }

    static {
        // Runs after the BY_CODE initializer because static initializers execute in textual order;
        // placed earlier, the map would still be null.
        for (Direction direction : values()) {
            BY_CODE.put(direction.code, direction);
        }
    }
}

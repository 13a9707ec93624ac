/*
 * Defines five contest styles, each with a byte code, a numeric id offset from that code, and
 * display text looked up through Messages. The static block fills the code lookup and then wires
 * each style's two neighbours, which only works once all constants exist.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

import com.dortarix.ax.super_.text.Messages;

public enum ContestStyle {
    COOL(0),
    BEAUTY(1),
    CUTE(2),
    SMART(3),
    TOUGH(4);

    public static final ContestStyle[] VALUES = values();

    public final byte code;
    private static final TByteObjectHashMap<ContestStyle> BY_CODE;
    private ContestStyle[] adjacent;

    private ContestStyle(int code) {
        this.code = (byte) code;
    }

    public static ContestStyle fromCode(final byte code) {
        // Returns null for a code with no style, since the Trove map yields null for absent keys.
        return BY_CODE.get(code);
    }

    public final int getStringId() {
        // COOL gives 310418 and TOUGH gives 310422.
        return 310418 + this.code;
    }

    public final byte getCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        // Falls back to an empty string when Messages has no entry for the offset id.
        if(Messages.has(310261 + this.code)) {
            return Messages.get(310261 + this.code);
        } else {
            return "";
        }
    }

    static {
        ContestStyle[] es = values();
        BY_CODE = new TByteObjectHashMap<>();
        for (ContestStyle e : es) {
            BY_CODE.put(e.code, e);
        }
        // Neighbours follow the cyclic code order, with the next code first and the previous
        // second, wrapping between 4 and 0.
        COOL.adjacent = new ContestStyle[]{BEAUTY, TOUGH};
        BEAUTY.adjacent = new ContestStyle[]{CUTE, COOL};
        CUTE.adjacent = new ContestStyle[]{SMART, BEAUTY};
        SMART.adjacent = new ContestStyle[]{TOUGH, CUTE};
        TOUGH.adjacent = new ContestStyle[]{COOL, SMART};
    }
}

/*
 * Lists the battle clauses, each with a small bit index and a number derived from it. Clauses can
 * be looked up from a single code or from a byte bitmask. The static block builds the code lookup
 * once every constant exists.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

import java.util.ArrayList;
import java.util.List;

public enum Clause {
    EVASION(0),
    SLEEP(1),
    OHKO(2),
    UNIQUE_SPECIES(3),
    SELF_KO(4),
    UNIQUE_ITEM(5),
    OP_ITEM(6);

    private static final Clause[] VALUES;
    private static final TByteObjectHashMap<Clause> BY_CODE;

    public byte code;
    public int extra;

    private Clause(int code) {
        this.code = (byte) code;
        // Codes above zero get one more added, so EVASION yields 5700, SLEEP 5702 and OP_ITEM
        // 5707, and no constant yields 5701.
        this.extra = 5700 + code + (code > 0 ? 1 : 0);
    }

    public static Clause fromCode(byte code) {
        if(!BY_CODE.containsKey(code)) {
            // An unknown code throws instead of returning null.
            throw new RuntimeException("Could not find clause type " + code);
        }
        return BY_CODE.get(code);
    }

    public static Clause[] fromBitmask(final byte bitmask) {
        if(bitmask == 0) {
            return new Clause[0];
        }

        List<Clause> clauses = new ArrayList<Clause>();
        for(Clause clause : VALUES) {
            // Shift binds before &, so this tests bit `code` of the mask. A mask of 5 (binary 101)
            // yields EVASION and OHKO. A negative byte sign-extends, so -1 yields all seven
            // clauses.
            if((1 << clause.code & bitmask) != 0) {
                clauses.add(clause);
            }
        }

        return clauses.toArray(new Clause[clauses.size()]);
    }

    static {
        VALUES = values();
        BY_CODE = new TByteObjectHashMap<>();
        for (Clause type : VALUES) {
            BY_CODE.put(type.code, type);
        }
    }
}

/*
 * Lists the four battle commands, each with a fixed byte code set when the constant is built.
 */
package com.dortarix.common.battle;

/**
 * The command a player sends for one battle slot; code is the byte written after the slot.
 */
public enum BattleActionType {
    SKILL(0),
    SWAP(1),
    ITEM(2),
    RUN(3);

    public final byte code;

    BattleActionType(int code) {
        // The cast keeps the low 8 bits; every code here fits in that range.
        this.code = (byte) code;
    }
}

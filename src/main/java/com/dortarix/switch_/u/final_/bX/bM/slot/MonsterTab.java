/*
 * Holds only int constants for tab indexes; nothing here builds or switches tabs.
 */
package com.dortarix.switch_.u.final_.bX.bM.slot;

/**
 * Tab numbers of the monster summary window (MonsterFrame.selectedTab), in the order the tabs are
 * added for a hatched monster.
 */
final class MonsterTab {
    static final int INFO = 0;
    static final int STATS = 1;
    static final int STATS2 = 2;
    static final int STATS3 = 3;
    static final int CONTEST = 4;
    static final int HISTORY = 5;
    static final int MOVES = 6;
    static final int RIBBONS = 7;
    static final int PC_ACTIONS = 8;

    /**
     * The private constructor keeps the constant holder from being instantiated.
     */
    private MonsterTab() {
    }
}

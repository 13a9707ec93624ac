/*
 * Defines twenty-five natures. Each either raises one stat and lowers another, with a matching
 * liked and disliked flavor, or is neutral with all four set to null. getStatMultiplier turns the
 * stat pair into a 1.1, 0.9 or 1.0 factor, and getName fetches display text from Messages by id.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

import com.dortarix.ax.super_.text.Messages;

public enum Nature {
    /**
     * The id encodes the pair as 5 × raised index + lowered index, over the order ATTACK, DEFENSE,
     * SPEED, SP_ATTACK, SP_DEFENSE. For example, NATURE7 raises DEFENSE (1) and lowers SPEED (2).
     * Ids 0, 6, 12, 18 and 24 would pair a stat with itself and are neutral. The liked flavor
     * follows the raised stat and the disliked flavor follows the lowered one: ATTACK FLAVOR0,
     * DEFENSE FLAVOR4, SPEED FLAVOR2, SP_ATTACK FLAVOR1, SP_DEFENSE FLAVOR3.
     */
    NATURE0(0, null, null, null, null),
    NATURE1(1, Stat.ATTACK, Stat.DEFENSE, Flavor.FLAVOR0, Flavor.FLAVOR4),
    NATURE2(2, Stat.ATTACK, Stat.SPEED, Flavor.FLAVOR0, Flavor.FLAVOR2),
    NATURE3(3, Stat.ATTACK, Stat.SP_ATTACK, Flavor.FLAVOR0, Flavor.FLAVOR1),
    NATURE4(4, Stat.ATTACK, Stat.SP_DEFENSE, Flavor.FLAVOR0, Flavor.FLAVOR3),
    NATURE5(5, Stat.DEFENSE, Stat.ATTACK, Flavor.FLAVOR4, Flavor.FLAVOR0),
    NATURE6(6, null, null, null, null),
    NATURE7(7, Stat.DEFENSE, Stat.SPEED, Flavor.FLAVOR4, Flavor.FLAVOR2),
    NATURE8(8, Stat.DEFENSE, Stat.SP_ATTACK, Flavor.FLAVOR4, Flavor.FLAVOR1),
    NATURE9(9, Stat.DEFENSE, Stat.SP_DEFENSE, Flavor.FLAVOR4, Flavor.FLAVOR3),
    NATURE10(10, Stat.SPEED, Stat.ATTACK, Flavor.FLAVOR2, Flavor.FLAVOR0),
    NATURE11(11, Stat.SPEED, Stat.DEFENSE, Flavor.FLAVOR2, Flavor.FLAVOR4),
    NATURE12(12, null, null, null, null),
    NATURE13(13, Stat.SPEED, Stat.SP_ATTACK, Flavor.FLAVOR2, Flavor.FLAVOR1),
    NATURE14(14, Stat.SPEED, Stat.SP_DEFENSE, Flavor.FLAVOR2, Flavor.FLAVOR3),
    NATURE15(15, Stat.SP_ATTACK, Stat.ATTACK, Flavor.FLAVOR1, Flavor.FLAVOR0),
    NATURE16(16, Stat.SP_ATTACK, Stat.DEFENSE, Flavor.FLAVOR1, Flavor.FLAVOR4),
    NATURE17(17, Stat.SP_ATTACK, Stat.SPEED, Flavor.FLAVOR1, Flavor.FLAVOR2),
    NATURE18(18, null, null, null, null),
    NATURE19(19, Stat.SP_ATTACK, Stat.SP_DEFENSE, Flavor.FLAVOR1, Flavor.FLAVOR3),
    NATURE20(20, Stat.SP_DEFENSE, Stat.ATTACK, Flavor.FLAVOR3, Flavor.FLAVOR0),
    NATURE21(21, Stat.SP_DEFENSE, Stat.DEFENSE, Flavor.FLAVOR3, Flavor.FLAVOR4),
    NATURE22(22, Stat.SP_DEFENSE, Stat.SPEED, Flavor.FLAVOR3, Flavor.FLAVOR2),
    NATURE23(23, Stat.SP_DEFENSE, Stat.SP_ATTACK, Flavor.FLAVOR3, Flavor.FLAVOR1),
    NATURE24(24, null, null, null, null);

    private static final TByteObjectHashMap<Nature> BY_ID;
    public final byte id;

    private final Stat increasedStat;
    private final Stat decreasedStat;
    private final Flavor likedFlavor;
    private final Flavor dislikedFlavor;

    private Nature(int id, Stat increasedStat, Stat decreasedStat, Flavor likedFlavor, Flavor dislikedFlavor) {
        this.id = (byte) id;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
        this.likedFlavor = likedFlavor;
        this.dislikedFlavor = dislikedFlavor;
    }

    public static Nature fromId(final byte id) {
        // Returns null for ids outside 0 to 24.
        return BY_ID.get(id);
    }

    public final Stat getIncreasedStat() {
        return this.increasedStat;
    }

    public final Stat getDecreasedStat() {
        return this.decreasedStat;
    }

    public final String getName() {
        // For example, id 3 reads message 180003.
        return Messages.get(180000 + this.id);
    }

    public final double getStatMultiplier(Stat stat) {
        // For NATURE2, ATTACK gives 1.1, SPEED gives 0.9 and DEFENSE gives 1.0. A neutral nature
        // gives 1.0 for any non-null stat.
        if(stat == this.increasedStat) {
            return 1.1;
        } else {
            return stat == this.decreasedStat ? 0.9 : 1.0;
        }
    }

    static {
        BY_ID = new TByteObjectHashMap<>();
        Nature[] ns = values();
        for (Nature n : ns) {
            BY_ID.put(n.id, n);
        }
    }
}

/*
 * Holds a fixed set of stats: rank, style, category and group are set once, while tier, classId,
 * weight, cost, ratio and range are public and can be changed later.
 */
package com.dortarix.ax.try_.av.package_.data;

public class BaseStats {
    private final int rank;
    private final byte style;
    public final byte category;
    public final byte group;

    public byte tier;
    public short classId;
    public short weight;
    public short cost;
    public short ratio;
    public short range;

    public BaseStats(int rank, byte style, byte category, byte group, byte tier, short classId, short weight, short cost, short ratio, short range) {
        // These defaults are overwritten by the arguments below, so every field ends up holding
        // what the caller passed.
        this.tier = 1;
        this.classId = 0;
        this.weight = 0;
        this.cost = 0;
        this.ratio = 0;
        this.range = 0;

        this.rank = rank;
        this.style = style;
        this.category = category;
        this.group = group;
        this.tier = tier;
        this.classId = classId;
        this.weight = weight;
        this.cost = cost;
        this.ratio = ratio;
        this.range = range;
    }
}

/*
 * Extends BaseStats with three strings and an order value, passing the shared stats straight to
 * the parent constructor.
 */
package com.dortarix.ax.try_.av.package_.data;

public final class ExtendedStats extends BaseStats {
    public String first;
    private String second;
    private String third;
    public short order;

    public ExtendedStats(int rank, byte style, byte category, byte group, byte tier, short classId, short weight, short cost, short ratio, short range, String first, String second, String third, short order) {
        super(rank, style, category, group, tier, classId, weight, cost, ratio, range);

        // The empty-string and -1 presets are overwritten at once, so a null argument still leaves
        // its field null.
        this.first = "";
        this.second = "";
        this.third = "";
        this.order = -1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.order = order;
    }
}

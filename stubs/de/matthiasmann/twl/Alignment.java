// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** Where a child of a given size sits inside a larger area. */
public enum Alignment {
    LEFT(0, 1), CENTER(1, 1), RIGHT(2, 1), TOP(1, 0), BOTTOM(1, 2),
    TOPLEFT(0, 0), TOPRIGHT(2, 0), BOTTOMLEFT(0, 2), BOTTOMRIGHT(2, 2), FILL(1, 1);

    /** 0 = left/top, 1 = centre, 2 = right/bottom. */
    final int hpos, vpos;

    Alignment(int hpos, int vpos) {
        this.hpos = hpos;
        this.vpos = vpos;
    }

    public HAlignment getFontHAlignment() {
        return hpos == 0 ? HAlignment.LEFT : hpos == 2 ? HAlignment.RIGHT : HAlignment.CENTER;
    }

    /** Offset from the left of an area of width containerWidth for an object of width objectWidth. */
    public int computePositionX(int containerWidth, int objectWidth) {
        return Math.max(0, computePositionXNegative(containerWidth, objectWidth));
    }

    public int computePositionY(int containerHeight, int objectHeight) {
        return Math.max(0, computePositionYNegative(containerHeight, objectHeight));
    }

    /** As computePositionX, but an object wider than its area may get a negative offset. */
    public int computePositionXNegative(int containerWidth, int objectWidth) {
        return hpos * (containerWidth - objectWidth) / 2;
    }

    public int computePositionYNegative(int containerHeight, int objectHeight) {
        return vpos * (containerHeight - objectHeight) / 2;
    }
}

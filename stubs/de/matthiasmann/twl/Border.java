// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** Space kept free on the four sides of a widget's inner area. */
public final class Border {
    public static final Border ZERO = new Border(0);

    private final int top, left, bottom, right;

    public Border(int all) {
        this(all, all, all, all);
    }

    public Border(int horz, int vert) {
        this(vert, horz, vert, horz);
    }

    public Border(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getBorderTop() { return top; }
    public int getBorderLeft() { return left; }
    public int getBorderBottom() { return bottom; }
    public int getBorderRight() { return right; }
}

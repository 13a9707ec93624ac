// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** A mutable integer rectangle. */
public class Rect {
    private int x0, y0, x1, y1;

    public Rect() {
    }

    public Rect(int x, int y, int w, int h) {
        setXYWH(x, y, w, h);
    }

    public Rect(Rect src) {
        set(src);
    }

    public void setXYWH(int x, int y, int w, int h) {
        x0 = x;
        y0 = y;
        x1 = x + Math.max(0, w);
        y1 = y + Math.max(0, h);
    }

    public void set(Rect src) {
        x0 = src.x0;
        y0 = src.y0;
        x1 = src.x1;
        y1 = src.y1;
    }

    /** Shrinks this to its overlap with other. */
    public void intersect(Rect other) {
        x0 = Math.max(x0, other.x0);
        y0 = Math.max(y0, other.y0);
        x1 = Math.max(x0, Math.min(x1, other.x1));
        y1 = Math.max(y0, Math.min(y1, other.y1));
    }

    public boolean isInside(int x, int y) {
        return x >= x0 && y >= y0 && x < x1 && y < y1;
    }

    public int getX() { return x0; }
    public int getY() { return y0; }
    public int getRight() { return x1; }
    public int getBottom() { return y1; }
    public int getWidth() { return x1 - x0; }
    public int getHeight() { return y1 - y0; }

    public boolean isEmpty() {
        return x1 <= x0 || y1 <= y0;
    }
}

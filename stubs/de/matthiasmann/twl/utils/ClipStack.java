// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.utils;

import de.matthiasmann.twl.Rect;

import java.util.ArrayList;

/** Nested clip rectangles; each push is cut down to the one below it. */
public class ClipStack {
    private final ArrayList<Rect> stack = new ArrayList<Rect>();

    public void push(int x, int y, int w, int h) {
        push(new Rect(x, y, w, h));
    }

    public void push(Rect rect) {
        Rect r = new Rect(rect);
        if (!stack.isEmpty()) {
            r.intersect(stack.get(stack.size() - 1));
        }
        stack.add(r);
    }

    public void pop() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("empty clip stack");
        }
        stack.remove(stack.size() - 1);
    }

    /** Copies the current clip into rect; false when nothing is clipped. */
    public boolean getClipRect(Rect rect) {
        if (stack.isEmpty()) {
            return false;
        }
        rect.set(stack.get(stack.size() - 1));
        return true;
    }

    public boolean isClipEmpty() {
        return !stack.isEmpty() && stack.get(stack.size() - 1).isEmpty();
    }

    public void clearStack() {
        stack.clear();
    }
}

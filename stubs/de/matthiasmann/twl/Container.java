// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/**
 * Holds children and lays each of them out over its whole inner area; its min and preferred
 * sizes are the largest of its children's, plus its border.
 */
public class Container extends Widget {
    public Container() {
    }

    @Override
    public int getMinWidth() {
        return Math.max(super.getMinWidth(), childMax(true, true) + getBorderHorizontal());
    }

    @Override
    public int getMinHeight() {
        return Math.max(super.getMinHeight(), childMax(false, true) + getBorderVertical());
    }

    @Override
    public int getPreferredInnerWidth() {
        return childMax(true, false);
    }

    @Override
    public int getPreferredInnerHeight() {
        return childMax(false, false);
    }

    private int childMax(boolean width, boolean min) {
        int max = 0;
        for (int i = 0; i < getNumChildren(); i++) {
            Widget c = getChild(i);
            max = Math.max(max, width ? (min ? c.getMinWidth() : c.getPreferredWidth()) : (min ? c.getMinHeight() : c.getPreferredHeight()));
        }
        return max;
    }

    @Override
    protected void layout() {
        for (int i = 0; i < getNumChildren(); i++) {
            getChild(i).setPosition(getInnerX(), getInnerY());
            getChild(i).setSize(getInnerWidth(), getInnerHeight());
        }
    }
}

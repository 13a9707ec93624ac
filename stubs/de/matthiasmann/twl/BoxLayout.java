// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** Places its children in one row or column, each at its preferred size. */
public class BoxLayout extends Widget {

    public enum Direction { HORIZONTAL, VERTICAL }

    private Direction direction;
    private Alignment alignment = Alignment.TOP;

    public BoxLayout() {
        this(Direction.HORIZONTAL);
    }

    public BoxLayout(Direction direction) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidateLayout();
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        invalidateLayout();
    }

    private boolean horizontal() {
        return direction == Direction.HORIZONTAL;
    }

    @Override
    public int getPreferredInnerWidth() {
        return span(true);
    }

    @Override
    public int getPreferredInnerHeight() {
        return span(false);
    }

    private int span(boolean widthAxis) {
        int sum = 0, max = 0;
        for (int i = 0; i < getNumChildren(); i++) {
            Widget c = getChild(i);
            if (!c.isVisible()) {
                continue;
            }
            int s = widthAxis ? c.getPreferredWidth() : c.getPreferredHeight();
            sum += s;
            max = Math.max(max, s);
        }
        boolean along = widthAxis == horizontal();
        return along ? sum : max;
    }

    @Override
    protected void layout() {
        // Visible children are placed edge to edge, and span() gives a plain sum or maximum; TWL's
        // BoxLayout also puts its spacing between visible children, which this stub does not.
        int pos = horizontal() ? getInnerX() : getInnerY();
        for (int i = 0; i < getNumChildren(); i++) {
            Widget c = getChild(i);
            if (!c.isVisible()) {
                continue;
            }
            int w = c.getPreferredWidth();
            int h = c.getPreferredHeight();
            if (horizontal()) {
                if (alignment == Alignment.FILL) {
                    h = getInnerHeight();
                }
                c.setSize(w, h);
                c.setPosition(pos, getInnerY() + alignment.computePositionY(getInnerHeight(), h));
                pos += w;
            } else {
                if (alignment == Alignment.FILL || alignment == Alignment.TOP) {
                    w = Math.max(w, getInnerWidth());
                }
                c.setSize(w, h);
                c.setPosition(getInnerX() + alignment.computePositionX(getInnerWidth(), w), pos);
                pos += h;
            }
        }
    }
}

// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lays out its children by two group trees, one per axis. A sequential group places its
 * elements one after the other, a parallel group places them side by side over the same span.
 * Each element has a min, preferred and max size; extra space goes to elements that may grow
 * (flexible gaps, widgets below their max), missing space is taken from those above their min.
 */
public class DialogLayout extends Widget {

    private static final int HUGE = Short.MAX_VALUE;

    private Group horz, vert;
    private final HashMap<Widget, Alignment> alignments = new HashMap<Widget, Alignment>();
    /** Per widget: x, width, y, height, as computed by the last layout. */
    private final HashMap<Widget, int[]> placement = new HashMap<Widget, int[]>();

    public DialogLayout() {
    }

    public ParallelGroup createParallelGroup() {
        return new ParallelGroup();
    }

    public ParallelGroup createParallelGroup(Widget... widgets) {
        ParallelGroup g = createParallelGroup();
        g.addWidgets(widgets);
        return g;
    }

    public ParallelGroup createParallelGroup(Group... groups) {
        ParallelGroup g = createParallelGroup();
        g.addGroups(groups);
        return g;
    }

    public SequentialGroup createSequentialGroup() {
        return new SequentialGroup();
    }

    public SequentialGroup createSequentialGroup(Widget... widgets) {
        SequentialGroup g = createSequentialGroup();
        g.addWidgets(widgets);
        return g;
    }

    public SequentialGroup createSequentialGroup(Group... groups) {
        SequentialGroup g = createSequentialGroup();
        g.addGroups(groups);
        return g;
    }

    /** Installs an empty parallel group on each axis, to be filled later; returns this layout. */
    public DialogLayout createEmptyGroups() {
        setHorizontalGroup(createParallelGroup());
        setVerticalGroup(createParallelGroup());
        return this;
    }

    public Group getHorizontalGroup() {
        return horz;
    }

    public void setHorizontalGroup(Group g) {
        checkGroup(g);
        horz = g;
        invalidateLayout();
    }

    public Group getVerticalGroup() {
        return vert;
    }

    public void setVerticalGroup(Group g) {
        checkGroup(g);
        vert = g;
        invalidateLayout();
    }

    private void checkGroup(Group g) {
        if (g != null && g.owner() != this) {
            throw new IllegalArgumentException("group was created by another DialogLayout");
        }
    }

    /** How a widget sits in a span larger than its preferred size; FILL (default) stretches it. */
    public boolean setWidgetAlignment(Widget widget, Alignment alignment) {
        if (widget.getParent() != this) {
            return false;
        }
        alignments.put(widget, alignment);
        invalidateLayout();
        return true;
    }

    @Override
    public int getMinWidth() {
        return Math.max(super.getMinWidth(), horz != null ? horz.getMin(true) + getBorderHorizontal() : 0);
    }

    @Override
    public int getMinHeight() {
        return Math.max(super.getMinHeight(), vert != null ? vert.getMin(false) + getBorderVertical() : 0);
    }

    @Override
    public int getPreferredInnerWidth() {
        return horz != null ? horz.getPref(true) : super.getPreferredInnerWidth();
    }

    @Override
    public int getPreferredInnerHeight() {
        return vert != null ? vert.getPref(false) : super.getPreferredInnerHeight();
    }

    @Override
    protected void childRemoved(Widget exChild) {
        if (horz != null) {
            horz.removeWidget(exChild);
        }
        if (vert != null) {
            vert.removeWidget(exChild);
        }
        alignments.remove(exChild);
        super.childRemoved(exChild);
    }

    @Override
    protected void allChildrenRemoved() {
        if (horz != null) {
            horz.clearWidgets();
        }
        if (vert != null) {
            vert.clearWidgets();
        }
        alignments.clear();
        super.allChildrenRemoved();
    }

    @Override
    protected void layout() {
        if (horz == null || vert == null) {
            return;
        }
        placement.clear();
        horz.place(getInnerX(), getInnerWidth(), true);
        vert.place(getInnerY(), getInnerHeight(), false);
        for (java.util.Map.Entry<Widget, int[]> e : placement.entrySet()) {
            Widget w = e.getKey();
            int[] p = e.getValue();
            Alignment a = alignments.get(w);
            int x = p[0], width = p[1], y = p[2], height = p[3];
            if (a != null && a != Alignment.FILL) {
                int pw = Math.min(width, w.getPreferredWidth());
                int ph = Math.min(height, w.getPreferredHeight());
                x += a.computePositionX(width, pw);
                y += a.computePositionY(height, ph);
                width = pw;
                height = ph;
            }
            w.setPosition(x, y);
            w.setSize(width, height);
        }
    }

    private int[] placementOf(Widget w) {
        int[] p = placement.get(w);
        if (p == null) {
            p = new int[4];
            placement.put(w, p);
        }
        return p;
    }

    /** One element of a group: a widget, a gap or a nested group. */
    private abstract static class Spec {
        abstract int getMin(boolean horizontal);

        abstract int getPref(boolean horizontal);

        abstract int getMax(boolean horizontal);

        abstract void place(int pos, int size, boolean horizontal);
    }

    private final class WidgetSpec extends Spec {
        final Widget widget;

        WidgetSpec(Widget widget) {
            this.widget = widget;
        }

        int getMin(boolean h) {
            return h ? widget.getMinWidth() : widget.getMinHeight();
        }

        int getPref(boolean h) {
            return h ? widget.getPreferredWidth() : widget.getPreferredHeight();
        }

        int getMax(boolean h) {
            int max = h ? widget.getMaxWidth() : widget.getMaxHeight();
            return max > 0 ? Math.max(max, getPref(h)) : HUGE;
        }

        void place(int pos, int size, boolean h) {
            int[] p = placementOf(widget);
            p[h ? 0 : 2] = pos;
            p[h ? 1 : 3] = size;
        }
    }

    private static final class GapSpec extends Spec {
        final int min, pref, max;

        GapSpec(int min, int pref, int max) {
            this.min = min;
            this.pref = pref;
            this.max = max;
        }

        int getMin(boolean h) { return min; }
        int getPref(boolean h) { return pref; }
        int getMax(boolean h) { return max; }
        void place(int pos, int size, boolean h) { }
    }

    /** A group of elements along one axis; made by createParallelGroup / createSequentialGroup. */
    public abstract class Group extends Spec {
        final ArrayList<Spec> specs = new ArrayList<Spec>();

        DialogLayout owner() {
            return DialogLayout.this;
        }

        public Group addGroup(Group g) {
            if (g == this) {
                throw new IllegalArgumentException("can't add group to itself");
            }
            specs.add(g);
            invalidateLayout();
            return this;
        }

        public Group addGroups(Group... groups) {
            for (Group g : groups) {
                addGroup(g);
            }
            return this;
        }

        public Group addWidget(Widget w) {
            if (w.getParent() != DialogLayout.this) {
                DialogLayout.this.add(w);
            }
            specs.add(new WidgetSpec(w));
            invalidateLayout();
            return this;
        }

        public Group addWidget(Widget w, Alignment alignment) {
            addWidget(w);
            setWidgetAlignment(w, alignment);
            return this;
        }

        public Group addWidgets(Widget... widgets) {
            for (Widget w : widgets) {
                addWidget(w);
            }
            return this;
        }

        /** A flexible gap that takes up free space. */
        public Group addGap() {
            return addGap(0, 0, HUGE);
        }

        public Group addGap(int size) {
            return addGap(size, size, size);
        }

        public Group addGap(int min, int pref, int max) {
            specs.add(new GapSpec(min, pref, max));
            invalidateLayout();
            return this;
        }

        public Group addMinGap(int minSize) {
            return addGap(minSize, minSize, HUGE);
        }

        /** Empties the group; removeWidgets also takes out its widgets, nested groups' too. */
        public void clear(boolean removeWidgets) {
            if (removeWidgets) {
                for (Spec s : new ArrayList<Spec>(specs)) {
                    if (s instanceof WidgetSpec) {
                        DialogLayout.this.removeChild(((WidgetSpec) s).widget);
                    } else if (s instanceof Group) {
                        ((Group) s).clear(true);
                    }
                }
            }
            specs.clear();
            invalidateLayout();
        }

        boolean removeWidget(Widget w) {
            boolean found = false;
            for (int i = specs.size() - 1; i >= 0; i--) {
                Spec s = specs.get(i);
                if (s instanceof WidgetSpec && ((WidgetSpec) s).widget == w) {
                    specs.remove(i);
                    found = true;
                } else if (s instanceof Group) {
                    found |= ((Group) s).removeWidget(w);
                }
            }
            return found;
        }

        void clearWidgets() {
            for (int i = specs.size() - 1; i >= 0; i--) {
                Spec s = specs.get(i);
                if (s instanceof WidgetSpec) {
                    specs.remove(i);
                } else if (s instanceof Group) {
                    ((Group) s).clearWidgets();
                }
            }
        }
    }

    /** Places its elements one after the other. */
    public final class SequentialGroup extends Group {
        int getMin(boolean h) {
            int sum = 0;
            for (Spec s : specs) sum += s.getMin(h);
            return sum;
        }

        int getPref(boolean h) {
            int sum = 0;
            for (Spec s : specs) sum += s.getPref(h);
            return sum;
        }

        int getMax(boolean h) {
            long sum = 0;
            for (Spec s : specs) sum += s.getMax(h);
            return (int) Math.min(HUGE, sum);
        }

        void place(int pos, int size, boolean h) {
            int n = specs.size();
            int[] sizes = new int[n];
            int total = 0;
            for (int i = 0; i < n; i++) {
                sizes[i] = specs.get(i).getPref(h);
                total += sizes[i];
            }
            int diff = size - total;
            // hand out (or take back) the difference in equal shares among the elements that
            // can still grow (or shrink), until it is used up or nobody can move
            while (diff != 0) {
                int movable = 0;
                for (int i = 0; i < n; i++) {
                    Spec s = specs.get(i);
                    if (diff > 0 ? sizes[i] < s.getMax(h) : sizes[i] > s.getMin(h)) {
                        movable++;
                    }
                }
                if (movable == 0) {
                    break;
                }
                int share = diff / movable;
                if (share == 0) {
                    share = diff > 0 ? 1 : -1;
                }
                for (int i = 0; i < n && diff != 0; i++) {
                    Spec s = specs.get(i);
                    int limit = diff > 0 ? s.getMax(h) : s.getMin(h);
                    if (diff > 0 ? sizes[i] < limit : sizes[i] > limit) {
                        int step = diff > 0 ? Math.min(share, limit - sizes[i]) : Math.max(share, limit - sizes[i]);
                        if (Math.abs(step) > Math.abs(diff)) {
                            step = diff;
                        }
                        sizes[i] += step;
                        diff -= step;
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                specs.get(i).place(pos, sizes[i], h);
                pos += sizes[i];
            }
        }
    }

    /** Places its elements side by side over the same span. */
    public final class ParallelGroup extends Group {
        int getMin(boolean h) {
            int m = 0;
            for (Spec s : specs) m = Math.max(m, s.getMin(h));
            return m;
        }

        int getPref(boolean h) {
            int m = 0;
            for (Spec s : specs) m = Math.max(m, s.getPref(h));
            return m;
        }

        int getMax(boolean h) {
            int m = getPref(h);
            for (Spec s : specs) m = Math.max(m, s.getMax(h));
            return m;
        }

        void place(int pos, int size, boolean h) {
            for (Spec s : specs) {
                s.place(pos, Math.max(s.getMin(h), Math.min(size, s.getMax(h))), h);
            }
        }
    }
}

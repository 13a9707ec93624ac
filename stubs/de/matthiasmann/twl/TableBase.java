// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.CallbackSupport;
import de.matthiasmann.twl.model.SortOrder;
import de.matthiasmann.twl.renderer.AnimationState.StateKey;
import de.matthiasmann.twl.renderer.Font;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows and columns under a header row. Cells whose value class has a registered
 * CellWidgetCreator become child widgets, each kept until the model changes; other cells are
 * drawn as text. With the default selection manager a click selects a row; double and right
 * clicks and header clicks go to the callbacks.
 */
public abstract class TableBase extends Widget {

    public static final StateKey STATE_SORT_ASCENDING = StateKey.get("sortAscending");
    public static final StateKey STATE_SORT_DESCENDING = StateKey.get("sortDescending");
    public static final StateKey STATE_ROW_SELECTED = StateKey.get("rowSelected");

    public interface Callback {
        void mouseDoubleClicked(int row, int column);

        void mouseRightClick(int row, int column, Event evt);

        void columnHeaderClicked(int column);
    }

    public interface CellRenderer {
        void setCellData(int row, int column, Object data);

        int getColumnSpan();

        int getPreferredHeight();

        Widget getCellRenderWidget(int x, int y, int width, int height, boolean isSelected);

        String getTheme();

        void applyTheme(ThemeInfo themeInfo);
    }

    public interface CellWidgetCreator extends CellRenderer {
        Widget updateWidget(Widget existingWidget);

        void positionWidget(Widget widget, int x, int y, int w, int h);
    }

    /** Draws a cell's value as text. */
    public static class StringCellRenderer extends TextWidget implements CellRenderer {
        public StringCellRenderer() {
            setTheme("stringcellrenderer");
        }

        public void setCellData(int row, int column, Object data) {
            setCharSequence(String.valueOf(data));
        }

        public int getColumnSpan() {
            return 1;
        }

        public Widget getCellRenderWidget(int x, int y, int width, int height, boolean isSelected) {
            setPosition(x, y);
            setSize(width, height);
            getAnimationState().setAnimationState(STATE_ROW_SELECTED, isSelected);
            return this;
        }

        @Override
        public void applyTheme(ThemeInfo themeInfo) {
            super.applyTheme(themeInfo);
        }
    }

    private static final int DEFAULT_ROW_HEIGHT = 20;
    private static final int DEFAULT_COLUMN_WIDTH = 100;

    private final HashMap<Class<?>, CellRenderer> renderers = new HashMap<Class<?>, CellRenderer>();
    private final CallbackSupport<Callback> callbacks = new CallbackSupport<Callback>();
    private final HashMap<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
    private final StringCellRenderer stringRenderer = new StringCellRenderer();
    /** Child widgets of widget cells, keyed by row * 1000 + column. */
    private final HashMap<Integer, Widget> cellWidgets = new HashMap<Integer, Widget>();
    private boolean variableRowHeight;
    private boolean selectionEnabled;
    private int selectedRow = -1;
    private int sortColumn = -1;
    private SortOrder sortOrder;
    private Font font;
    private int lastClickRow = -1;
    private long lastClickTime;

    protected TableBase() {
        setTheme("table");
        setCanAcceptKeyboardFocus(true);
        setClip(true);
    }

    public abstract int getNumRows();

    public abstract int getNumColumns();

    protected abstract String getColumnHeaderText(int column);

    protected abstract Object getCellData(int row, int column);

    public void registerCellRenderer(Class<?> dataClass, CellRenderer renderer) {
        renderers.put(dataClass, renderer);
    }

    public void setDefaultSelectionManager() {
        // Only turns on picking a single row by click or by the up and down keys; TWL instead
        // installs a row selection manager with its own selection model.
        selectionEnabled = true;
    }

    public void setVaribleRowHeight(boolean variableRowHeight) {
        this.variableRowHeight = variableRowHeight;
        invalidateLayout();
    }

    public void setColumnWidth(int column, int width) {
        columnWidths.put(column, width);
        invalidateLayout();
    }

    public int getColumnWidth(int column) {
        Integer w = columnWidths.get(column);
        if (w != null) {
            return w;
        }
        int fixed = 0, free = 0;
        for (int c = 0; c < getNumColumns(); c++) {
            Integer cw = columnWidths.get(c);
            if (cw != null) {
                fixed += cw;
            } else {
                free++;
            }
        }
        return free > 0 ? Math.max(DEFAULT_COLUMN_WIDTH / 2, (getInnerWidth() - fixed) / free) : DEFAULT_COLUMN_WIDTH;
    }

    public void setColumnSortOrderAnimationState(int column, SortOrder order) {
        // The column and order are only stored; nothing here sets STATE_SORT_ASCENDING or
        // STATE_SORT_DESCENDING, which TWL shows on that column's header.
        sortColumn = column;
        sortOrder = order;
    }

    public void addCallback(Callback cb) {
        callbacks.add(cb);
    }

    public void removeCallback(Callback cb) {
        callbacks.remove(cb);
    }

    protected void columnHeaderClicked(int column) {
        for (Callback cb : callbacks.snapshot(new Callback[0])) {
            cb.columnHeaderClicked(column);
        }
    }

    private CellRenderer rendererFor(Object data) {
        for (Class<?> c = data != null ? data.getClass() : null; c != null; c = c.getSuperclass()) {
            CellRenderer r = renderers.get(c);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private int headerHeight() {
        return font != null ? font.getLineHeight() + 4 : DEFAULT_ROW_HEIGHT;
    }

    private int rowHeight(int row) {
        int h = font != null ? font.getLineHeight() + 4 : DEFAULT_ROW_HEIGHT;
        if (variableRowHeight) {
            for (int c = 0; c < getNumColumns(); c++) {
                Object data = getCellData(row, c);
                CellRenderer r = rendererFor(data);
                if (r != null) {
                    r.setCellData(row, c, data);
                    h = Math.max(h, r.getPreferredHeight());
                }
            }
        }
        return h;
    }

    private int columnX(int column) {
        int x = getInnerX();
        for (int c = 0; c < column; c++) {
            x += getColumnWidth(c);
        }
        return x;
    }

    @Override
    protected void applyTheme(ThemeInfo themeInfo) {
        super.applyTheme(themeInfo);
        font = themeInfo.getFont("font");
        stringRenderer.setFont(font);
    }

    @Override
    public int getPreferredInnerWidth() {
        int w = 0;
        for (int c = 0; c < getNumColumns(); c++) {
            Integer cw = columnWidths.get(c);
            w += cw != null ? cw : DEFAULT_COLUMN_WIDTH;
        }
        return w;
    }

    @Override
    public int getPreferredInnerHeight() {
        int h = headerHeight();
        for (int r = 0; r < getNumRows(); r++) {
            h += rowHeight(r);
        }
        return h;
    }

    /** Rebuilds the widget cells after the model changed. */
    protected void modelChanged() {
        for (Widget w : cellWidgets.values()) {
            if (w.getParent() == this) {
                removeChild(w);
            }
        }
        cellWidgets.clear();
        if (selectedRow >= getNumRows()) {
            selectedRow = -1;
        }
        invalidateLayout();
    }

    @Override
    protected void layout() {
        HashMap<Integer, Widget> keep = new HashMap<Integer, Widget>();
        int y = getInnerY() + headerHeight();
        // Every row is laid out here, and paintWidget draws every row as well, whatever part is
        // visible; TWL works only on the rows inside the visible area.
        for (int r = 0; r < getNumRows(); r++) {
            int h = rowHeight(r);
            for (int c = 0; c < getNumColumns(); c++) {
                Object data = getCellData(r, c);
                CellRenderer renderer = rendererFor(data);
                if (renderer instanceof CellWidgetCreator) {
                    CellWidgetCreator cwc = (CellWidgetCreator) renderer;
                    cwc.setCellData(r, c, data);
                    Integer key = r * 1000 + c;
                    Widget old = cellWidgets.remove(key);
                    Widget w = old != null ? old : cwc.updateWidget(null);
                    if (w != null) {
                        if (w.getParent() != this) {
                            if (w.getParent() != null) {
                                w.getParent().removeChild(w);
                            }
                            add(w);
                        }
                        int span = Math.max(1, cwc.getColumnSpan());
                        int width = 0;
                        for (int s = c; s < Math.min(getNumColumns(), c + span); s++) {
                            width += getColumnWidth(s);
                        }
                        cwc.positionWidget(w, columnX(c), y, width, h);
                        keep.put(key, w);
                    }
                }
            }
            y += h;
        }
        for (Widget w : cellWidgets.values()) {
            if (w.getParent() == this && !keep.containsValue(w)) {
                removeChild(w);
            }
        }
        cellWidgets.clear();
        cellWidgets.putAll(keep);
    }

    private int rowAt(int mouseY) {
        int y = getInnerY() + headerHeight();
        if (mouseY < y) {
            return -1;
        }
        for (int r = 0; r < getNumRows(); r++) {
            y += rowHeight(r);
            if (mouseY < y) {
                return r;
            }
        }
        return -2;
    }

    private int columnAt(int mouseX) {
        int x = getInnerX();
        for (int c = 0; c < getNumColumns(); c++) {
            x += getColumnWidth(c);
            if (mouseX < x) {
                return c;
            }
        }
        return -1;
    }

    @Override
    protected boolean handleEvent(Event evt) {
        if (evt.getType() == Event.Type.MOUSE_BTNDOWN) {
            int row = rowAt(evt.getMouseY());
            int column = columnAt(evt.getMouseX());
            if (row == -1) {
                if (column >= 0) {
                    columnHeaderClicked(column);
                }
            } else if (row >= 0) {
                if (selectionEnabled) {
                    selectedRow = row;
                }
                if (evt.getMouseButton() == Event.MOUSE_RBUTTON) {
                    for (Callback cb : callbacks.snapshot(new Callback[0])) {
                        cb.mouseRightClick(row, column, evt);
                    }
                } else if (evt.getMouseButton() == Event.MOUSE_LBUTTON) {
                    long now = System.currentTimeMillis();
                    if (row == lastClickRow && now - lastClickTime < 400) {
                        for (Callback cb : callbacks.snapshot(new Callback[0])) {
                            cb.mouseDoubleClicked(row, column);
                        }
                        lastClickRow = -1;
                    } else {
                        lastClickRow = row;
                        lastClickTime = now;
                    }
                }
            }
            return true;
        }
        if (evt.isKeyPressedEvent() && selectionEnabled && getNumRows() > 0) {
            if (evt.getKeyCode() == Event.KEY_UP) {
                selectedRow = Math.max(0, selectedRow - 1);
                return true;
            }
            if (evt.getKeyCode() == Event.KEY_DOWN) {
                selectedRow = Math.min(getNumRows() - 1, selectedRow + 1);
                return true;
            }
        }
        return super.handleEvent(evt) || evt.isMouseEventNoWheel();
    }

    @Override
    protected void paintWidget(GUI gui) {
        if (font == null) {
            return;
        }
        int hh = headerHeight();
        for (int c = 0; c < getNumColumns(); c++) {
            String title = getColumnHeaderText(c);
            if (title != null) {
                font.drawText(getAnimationState(), columnX(c) + 2, getInnerY() + 2, title);
            }
        }
        int y = getInnerY() + hh;
        for (int r = 0; r < getNumRows(); r++) {
            int h = rowHeight(r);
            for (int c = 0; c < getNumColumns(); c++) {
                Object data = getCellData(r, c);
                CellRenderer renderer = rendererFor(data);
                if (renderer instanceof CellWidgetCreator) {
                    continue;
                }
                if (renderer == null) {
                    renderer = stringRenderer;
                }
                renderer.setCellData(r, c, data);
                Widget w = renderer.getCellRenderWidget(columnX(c), y, getColumnWidth(c), h, r == selectedRow);
                if (w != null) {
                    w.drawWidget(gui);
                }
            }
            y += h;
        }
    }
}

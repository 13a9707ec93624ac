// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** Base of table models: listener bookkeeping and the change announcements. */
public abstract class AbstractTableModel implements TableModel {
    private final CallbackSupport<ChangeListener> listeners = new CallbackSupport<ChangeListener>();

    public Object getTooltipContent(int row, int column) {
        return null;
    }

    public void addChangeListener(ChangeListener listener) { listeners.add(listener); }
    public void removeChangeListener(ChangeListener listener) { listeners.remove(listener); }

    protected void fireRowsInserted(int idx, int count) {
        for (ChangeListener l : listeners.snapshot(new ChangeListener[0])) l.rowsInserted(idx, count);
    }

    protected void fireRowsDeleted(int idx, int count) {
        for (ChangeListener l : listeners.snapshot(new ChangeListener[0])) l.rowsDeleted(idx, count);
    }

    protected void fireAllChanged() {
        for (ChangeListener l : listeners.snapshot(new ChangeListener[0])) l.allChanged();
    }
}

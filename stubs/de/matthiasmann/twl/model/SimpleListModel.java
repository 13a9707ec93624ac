// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** Base of list models: listener bookkeeping and the change announcements. */
public abstract class SimpleListModel<T> implements ListModel<T> {
    private final CallbackSupport<ChangeListener> listeners = new CallbackSupport<ChangeListener>();

    public Object getEntryTooltip(int index) {
        return null;
    }

    public boolean matchPrefix(int index, String prefix) {
        Object e = getEntry(index);
        return e != null && e.toString().regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public void addChangeListener(ChangeListener listener) { listeners.add(listener); }
    public void removeChangeListener(ChangeListener listener) { listeners.remove(listener); }

    protected void fireEntriesInserted(int first, int last) {
        for (ChangeListener l : listeners.snapshot(new ChangeListener[0])) l.entriesInserted(first, last);
    }

    protected void fireEntriesDeleted(int first, int last) {
        for (ChangeListener l : listeners.snapshot(new ChangeListener[0])) l.entriesDeleted(first, last);
    }

    protected void fireEntriesChanged(int first, int last) {
        for (ChangeListener l : listeners.snapshot(new ChangeListener[0])) l.entriesChanged(first, last);
    }

    protected void fireAllChanged() {
        for (ChangeListener l : listeners.snapshot(new ChangeListener[0])) l.allChanged();
    }
}

// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

public interface ListModel<T> {

    interface ChangeListener {
        void entriesInserted(int first, int last);
        void entriesDeleted(int first, int last);
        void entriesChanged(int first, int last);
        void allChanged();
    }

    int getNumEntries();

    T getEntry(int index);

    Object getEntryTooltip(int index);

    /** True when the entry's text starts with prefix, ignoring case. */
    boolean matchPrefix(int index, String prefix);

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}

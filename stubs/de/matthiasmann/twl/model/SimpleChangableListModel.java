// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/** A list model over an ArrayList that announces every change. */
public class SimpleChangableListModel<T> extends SimpleListModel<T> {
    private final ArrayList<T> content;

    public SimpleChangableListModel() {
        content = new ArrayList<T>();
    }

    public SimpleChangableListModel(Collection<T> content) {
        this.content = new ArrayList<T>(content);
    }

    @SafeVarargs
    public SimpleChangableListModel(T... content) {
        this.content = new ArrayList<T>(Arrays.asList(content));
    }

    public int getNumEntries() {
        return content.size();
    }

    public T getEntry(int index) {
        return content.get(index);
    }

    public void addElement(T element) {
        insertElement(content.size(), element);
    }

    public void addElements(Collection<T> elements) {
        if (!elements.isEmpty()) {
            int first = content.size();
            content.addAll(elements);
            fireEntriesInserted(first, content.size() - 1);
        }
    }

    @SafeVarargs
    public final void addElements(T... elements) {
        addElements(Arrays.asList(elements));
    }

    public void insertElement(int index, T element) {
        content.add(index, element);
        fireEntriesInserted(index, index);
    }

    public int findElement(Object element) {
        return content.indexOf(element);
    }

    public void clear() {
        content.clear();
        fireAllChanged();
    }
}

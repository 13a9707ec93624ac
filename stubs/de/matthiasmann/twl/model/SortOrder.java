// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

public enum SortOrder {
    ASCENDING, DESCENDING;

    public SortOrder invert() {
        return this == ASCENDING ? DESCENDING : ASCENDING;
    }
}

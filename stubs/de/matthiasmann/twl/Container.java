// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** A plain widget that only holds children. */
public class Container extends Widget {
    public Container() {
    }
}

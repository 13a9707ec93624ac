// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** Key bindings of a widget; the callers only ever install the empty map to switch them off. */
public final class InputMap {
    private static final InputMap EMPTY = new InputMap();

    private InputMap() {
    }

    public static InputMap empty() {
        return EMPTY;
    }
}

// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

/** Marker for a cursor that a renderer can show. */
public interface MouseCursor {
}

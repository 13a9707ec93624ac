// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

/** Marker: the in-tree renderer offers no off-screen drawing (it returns null). */
public interface OffscreenRenderer {
}

// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

/** Something a renderer owns that must be released. */
public interface Resource {
    void destroy();
}

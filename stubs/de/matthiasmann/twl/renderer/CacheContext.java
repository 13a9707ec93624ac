// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

/** Holds the textures and fonts a renderer loaded for one theme. */
public interface CacheContext extends Resource {
    boolean isValid();
}

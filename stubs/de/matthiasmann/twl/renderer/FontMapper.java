// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

/** Maps a font family and size to a font; the in-tree renderer only stores one. */
public interface FontMapper {
    Font getFont(String[] fontFamilies, int fontSize, int style);
}

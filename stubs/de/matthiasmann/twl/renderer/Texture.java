// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import de.matthiasmann.twl.Color;

/** A loaded texture from which images are cut. */
public interface Texture extends Resource {

    int getWidth();

    int getHeight();

    Image getImage(int x, int y, int width, int height, Color tintColor, boolean tiled);
}

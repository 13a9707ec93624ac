/*
 * Gives one shared holder, fallback, whose blank field points at BlankPixmap.BLANK for code that
 * needs an image when reading one fails.
 */
package com.dortarix.core.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.bt.graphics.BlankPixmap;

/** Shared stand-in pixmaps for images that cannot be read. */
public final class Pixmaps {
    public static final Pixmaps fallback = new Pixmaps();

    /** A 1x1 transparent pixmap, returned where an image is missing or broken. */
    public final Pixmap blank = BlankPixmap.BLANK;

    /**
     * Private, so fallback stays the only instance.
     */
    private Pixmaps() {
    }
}

package com.dortarix.core.util;

import com.badlogic.gdx.graphics.Pixmap;

/** Shared stand-in pixmaps for images that cannot be read. */
public final class Pixmaps {
    public static final Pixmaps fallback = new Pixmaps();

    /** A 1x1 transparent pixmap, returned where an image is missing or broken. */
    public final Pixmap blank = new Pixmap(1, 1, Pixmap.Format.RGBA8888);

    private Pixmaps() {
    }
}

/*
 * Provides one shared 1×1 RGBA8888 pixmap, and a PixmapSource that returns that same instance on
 * every call instead of creating a new one.
 */
package com.dortarix.ax.bt.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.texture.PixmapSource;

/**
 * Utility for a pre-defined blank pixmap.
 */
public final class BlankPixmap extends Pixmap {

    public static final Pixmap BLANK = new BlankPixmap(Format.RGBA8888);

    /**
     * Consumers receive the shared BLANK object, so disposing it reaches the no-op override below.
     */
    public static final PixmapSource PROVIDER = new PixmapSource() {
        @Override
        public final Pixmap createPixmap() {
            return BlankPixmap.BLANK;
        }
    };

    private BlankPixmap(Format format) {
        super(1, 1, format);
    }

    // Shared instance; never released.
    @Override
    public final void dispose() {}
}

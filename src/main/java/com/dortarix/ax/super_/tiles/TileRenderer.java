/*
 * Abstract base for tile renderers: subclasses supply frames and a level for a given total
 * duration, while this class holds a settable flag and reports itself disabled by default.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.dortarix.ax.super_.texture.LazyTexture;

public abstract class TileRenderer {
    protected static final Pixmap placeholder = new Pixmap(16, 16, Format.RGBA8888);
    protected boolean flag = false;

    public abstract LazyTexture getFrame(int totalDur);

    public abstract boolean hasFrame(int totalDur);

    public abstract byte getLevel();

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isEnabled() {
        return false;
    }

}

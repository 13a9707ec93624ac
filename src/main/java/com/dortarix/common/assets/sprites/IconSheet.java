/*
 * Holds one shared instance that supplies a UI icon's texture from a bundled image. getInstance
 * builds that instance on its first call and returns the same one on every later call. The icon's
 * pixmap is read from the internal file inside createPixmap, which the LazyTexture calls.
 */
package com.dortarix.common.assets.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

/**
 * Small UI icons that are not part of the skin atlas. The link icon (shown on buttons that open
 * another window, such as the dex entry of a monster) is placeholder art: data/link.png.
 */
public final class IconSheet {
    private static final String LINK = "data/link.png";

    private static IconSheet instance;

    private final LazyTexture linkIcon;

    private IconSheet() {
        this.linkIcon = new LazyTexture(new PixmapSource() {
            @Override
            public Pixmap createPixmap() {
                // Each call reads the file again and returns a new Pixmap. Gdx.files.internal
                // resolves the path against the application's internal assets.
                return new Pixmap(Gdx.files.internal(LINK));
            }
        });
    }

    public static IconSheet getInstance() {
        if (instance == null) {
            instance = new IconSheet();
        }
        return instance;
    }

    /**
     * Always returns the same LazyTexture, built once in the constructor.
     */
    public LazyTexture getLinkIcon() {
        return this.linkIcon;
    }
}

/*
 * Keeps one process-wide instance that loads each weather texture from PixmapCache on first
 * request and reuses it afterwards. Each getter checks its own field, loads by a fixed short id
 * with the flag false, and stores the result.
 */
package com.dortarix.switch_.sprite;

import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.PixmapCache;

public final class SharedTextures {

    private static final SharedTextures INSTANCE = new SharedTextures();


    private LazyTexture rainTexture;

    private LazyTexture splashTexture;




    private LazyTexture thunderTexture;

    private LazyTexture mistTexture;

    private LazyTexture cloudTexture;

    private static LazyTexture loadTexture(short i) {
        return PixmapCache.getInstance().getFramesFor(i, false);
    }

    public static SharedTextures getInstance() {
        return INSTANCE;
    }

    public final LazyTexture getRainTexture() {
        // A null result is not cached, so the next call tries loading again.
        if (rainTexture == null) {
            rainTexture = loadTexture((short) 2);
        }

        return rainTexture;
    }

    public final LazyTexture getSplashTexture() {
        if (splashTexture == null) {
            splashTexture = loadTexture((short) 3);
        }

        return splashTexture;
    }

    private LazyTexture dropTexture;

    public final LazyTexture getDropTexture() {
        if (dropTexture == null) {
            // Drop and mist both request id 1 but keep separate fields, so each getter makes its
            // own first load call.
            dropTexture = loadTexture((short) 1);
        }

        return dropTexture;
    }

    public final LazyTexture getMistTexture() {
        if (mistTexture == null) {
            mistTexture = loadTexture((short) 1);
        }

        return mistTexture;
    }


    public final LazyTexture getThunderTexture() {
        if (thunderTexture == null) {
            thunderTexture = loadTexture((short) 4);
        }

        return thunderTexture;
    }

    public final LazyTexture getCloudTexture() {
        if (cloudTexture == null) {
            cloudTexture = loadTexture((short)12);
        }

        return cloudTexture;
    }


}

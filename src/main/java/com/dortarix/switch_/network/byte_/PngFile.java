/*
 * Exposes a PNG entry of a mod file as one sprite whose texture is decoded lazily from the entry
 * bytes. getSprites builds the single-region array on first use and caches it for all later calls.
 * The texture's PixmapSource calls back into getPixmap, which reads and decodes the entry and
 * falls back to the blank pixmap when data is missing or decoding fails.
 */
package com.dortarix.switch_.network.byte_;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.core.util.Pixmaps;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.core.model.mod.Mod;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PngFile extends Mod {
    private static final Logger log = LoggerFactory.getLogger(PngFile.class);
    private static final Logger modLog = LoggerFactory.getLogger("mod");
    private TextureRegionHandle[] frames = null;
    private LazyTexture texture = null;

    public PngFile(File file, String entryName) {
        super(file, entryName);
    }

    @Override
    public final TextureRegionHandle[] getSprites() {
        // Unlike a released-group check, the cache here is kept for the life of the object, and
        // the same array instance is handed out each time.
        if (this.frames != null) {
            return this.frames;
        } else {
            TextureRegionHandle[] regions = new TextureRegionHandle[1];
            if (this.texture != null) {
                regions[0] = new TextureRegionHandle(this.texture, 0, 0, -1, -1);
            } else {
                regions[0] = new TextureRegionHandle(new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        // PngFile.this reaches the outer instance from the anonymous class; each
                        // createPixmap call reads the entry again.
                        return PngFile.this.getPixmap();
                    }
                }), 0, 0, -1, -1);
            }

            this.frames = regions;
            return this.frames;
        }
    }

    // Falls back to the blank pixmap when the entry is missing or cannot be decoded.
    @Override
    public final Pixmap getPixmap() {
        try {
            byte[] bytes = this.readEntry();
            // libGDX decodes the whole byte array, from offset 0 to its length, as an encoded
            // image.
            return bytes == null ? Pixmaps.fallback.blank : new Pixmap(bytes, 0, bytes.length);
        } catch (Exception e) {
            log.error("Error loading png " + this.entryName + " from " + this.file.getName(), e);
            modLog.error("Error loading png " + this.entryName + " from " + this.file.getName(), e);
            return Pixmaps.fallback.blank;
        }
    }
}

/*
 * Points at one entry inside a mod's zip archive and reads its bytes on demand. The sprite, frame,
 * pixmap and palette accessors throw unless a subclass overrides them, and isComplete is false by
 * default, so real use goes through a subclass. readEntry opens the archive anew on every call and
 * closes it before returning.
 */
package com.dortarix.core.model.mod;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.util.BufferUtils2;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mod {
    private static final Logger logger = LoggerFactory.getLogger(Mod.class);

    /**
     * A second logger named "mod"; load errors are written to it as well as to the class logger.
     */
    private static final Logger modLogger = LoggerFactory.getLogger("mod");
    protected File file;
    protected String entryName;

    public Mod(File file, String entryName) {
        this.file = file;
        this.entryName = entryName;
    }

    public TextureRegionHandle[] getSprites() {
        throw new RuntimeException("Not Supported");
    }

    public TextureRegionHandle[] getFrames(byte x, byte y) {
        throw new RuntimeException("Not Supported");
    }

    public Pixmap getPixmap() {
        throw new RuntimeException("Not Supported");
    }

    public int[] getPalette() {
        throw new RuntimeException("Not Supported");
    }

    public boolean isComplete() {
        // A base mod reports itself incomplete; subclasses that can supply their data override
        // this.
        return false;
    }

    public final File getFile() {
        return this.file;
    }

    // Reads the named entry from the mod archive; null if absent or unreadable.
    public final byte[] readEntry() {
        byte[] bytes = null;

        try {
            // Nothing is cached: each call reopens the archive, so repeated calls repeat the I/O.
            ZipFile zip = new ZipFile(this.file);

            try {
                ZipEntry entry = zip.getEntry(this.entryName);
                if (entry != null) {
                    bytes = BufferUtils2.readAll(zip.getInputStream(entry));
                }
            } finally {
                // Closing in finally releases the archive even when reading the entry throws.
                zip.close();
            }
        } catch (IOException e) {
            modLogger.error("Error loading mod " + this.file.getName(), e);
            logger.error("Error loading mod " + this.file.getName(), e);
        }

        return bytes;
    }

    public final String getEntryName() {
        return this.entryName;
    }
}

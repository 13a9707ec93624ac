package com.dortarix.ax.super_.graphics;

import com.dortarix.game.config.CacheSettings;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.bt.b.cache.Cache;
import com.dortarix.ax.bt.b.cache.SoftCache;
import com.dortarix.ax.bt.b.cache.WeakCache;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Cache for {@link Palette palettes}
 */
public final class PaletteCache {
    private static final PaletteCache INSTANCE = new PaletteCache();
    private Cache<Integer, Palette> palettes;
    private ReentrantLock lock;

    public PaletteCache() {
        this.lock = new ReentrantLock();
        this.palettes = CacheSettings.softCacheEnabled ? new SoftCache<>("palettes", "Palettes") : new WeakCache<>("palettes", "Palettes");
    }

    public static final PaletteCache getInstance() {
        return INSTANCE;
    }

    /**
     * Loads a palette.
     *
     * @param colorDepth Color depth
     * @param offset     Offset to load palette from
     * @param buffer     buffer of palettes
     * @return Data
     */
    private Palette loadOrCache(final Palette.ColorDepth colorDepth, final int offset, final ByteBuffer buffer, final byte group) {
        try {
            // Lookup and build run under one lock, so each key is built by one caller at a time.
            // Building a Palette also moves the shared buffer's position.
            this.lock.lock();
            // 268435456 is 2^28, so group 1 with offset 256 gives key 268435712. Keys stay
            // distinct only while offsets stay below 2^28.
            Palette palette = this.palettes.get((group * 268435456) + offset);
            if (palette == null) {
                palette = new Palette(colorDepth, offset, buffer);
                this.palettes.remove((group * 268435456) + offset);
                this.palettes.put((group * 268435456) + offset, palette);
            }
            return palette;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Gets a palette.
     *
     * @param colorDepth Color depth
     * @param offset     Offset to load palette from
     * @param buffer     buffer of palettes
     * @return Data
     */
    public final Palette getPalette(final Palette.ColorDepth colorDepth, final int offset, final ByteBuffer buffer) {
        // A plain buffer is keyed as group 0, so it shares keys with region 0 files at the same
        // offset.
        return this.loadOrCache(colorDepth, offset, buffer, (byte) 0);
    }

    /**
     * Gets a palette.
     *
     * @param colorDepth Color depth
     * @param offset     Offset to load palette from
     * @param file       RomFile buffer of palettes
     * @return Data
     */
    public final Palette getPalette(final Palette.ColorDepth colorDepth, final int offset, final RomFile file) {
        return this.loadOrCache(colorDepth, offset, file.getBuffer(), file.getRegion());
    }
}

/*
 * Holds the overworld's shared colour settings as statics and, in each instance, a cache of
 * tileset loaders keyed by tileset pair. load() builds a loader at most once per pair, until
 * flush() frees every loader's packed textures. setAlpha() recomputes the static tint only when
 * the clamped darkness changes.
 */
package com.dortarix.client.ui.settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntMap;
import com.dortarix.ax.super_.graphics.TilesetLoader;
import com.dortarix.switch_.render.Globals;

/**
 * The overworld's draw settings: the tilesets of the maps on screen (loaded once per pair and kept
 * until flush), the day/night darkness set each frame and the colours the map, its overlays and its
 * sprites draw with. tint follows the darkness; the other colours are fixed.
 */
public class Prefs implements Disposable {
    /** Batch colour that draws textures unchanged. */
    public static final Color defaultTint = new Color(Color.WHITE);
    /**
     * This is the same Color object as defaultTint, not a copy, so changing one changes all three.
     */
    public static final Color defaultColor = defaultTint;
    public static final Color resetColor = defaultTint;
    /** Colour of map tiles: white by day, a dark blue at darkness 255. */
    public static final Color tint = new Color(Color.WHITE);
    /** Colour of sprites drawn on the map before their own alpha is applied. */
    public static final Color baseColor = new Color(Color.WHITE);
    /** Colour of cloud and fog overlays before their alpha is applied. */
    public static final Color tintColor = new Color(Color.WHITE);
    /** Colour of the mist layer before its alpha is applied. */
    public static final Color mistColor = new Color(0.85f, 0.85f, 0.9f, 1f);
    /** 0 leaves out the sprites of map tiles. */
    public static int spriteDetail = 1;

    private static final Color NIGHT = new Color(0.35f, 0.35f, 0.6f, 1f);

    private final IntMap<TilesetLoader> tilesets = new IntMap<>();
    /**
     * -1 lies outside the clamped range, so the first setAlpha() always computes tint.
     */
    private int alpha = -1;

    /**
     * The tilesets of a map: primary and secondary tileset ids are table index + region * 100
     * (MapBlock), so they are read from the ROM of that region.
     */
    public TilesetLoader load(int primary, int secondary) {
        // primary fills the high 16 bits and the low 16 bits of secondary sit below it: primary 3
        // with secondary 105 gives 196608 + 105 = 196713.
        int key = primary << 16 | (secondary & 0xFFFF);
        TilesetLoader loader = tilesets.get(key);
        if (loader == null) {
            // primary / 100 picks the region, so tileset 312 is read from region 3.
            loader = new TilesetLoader(primary, secondary, Globals.errorHandler.getOfKind((byte) (primary / 100)));
            tilesets.put(key, loader);
        }
        return loader;
    }

    /** Darkness from 0 (day) to 255 (night). */
    public void setAlpha(int alpha) {
        alpha = Math.max(0, Math.min(255, alpha));
        if (alpha != this.alpha) {
            this.alpha = alpha;
            // Example: darkness 128 gives t ≈ 0.502, so red ≈ 1 − 0.65 × 0.502 ≈ 0.67 and blue ≈ 1
            // − 0.4 × 0.502 ≈ 0.80; the change shows in every user of the static tint.
            tint.set(Color.WHITE).lerp(NIGHT, alpha / 255f);
        }
    }

    /** Frees every loaded tileset; the next load reads them again. */
    public void flush() {
        for (TilesetLoader loader : tilesets.values()) {
            for (PixmapPacker.Page page : loader.packer.getPages()) {
                // Pages without a texture yet are skipped, and each page texture is freed before
                // its packer.
                if (page.getTexture() != null) {
                    page.getTexture().dispose();
                }
            }
            loader.packer.dispose();
        }
        tilesets.clear();
    }

    @Override
    public void dispose() {
        flush();
    }
}

/*
 * Holds an image as rows of Color2, which may differ in length, plus an optional TileSet palette,
 * with subclasses supplying the work in process().
 */
package com.dortarix.ax.super_.codec.case_;

import com.dortarix.ax.super_.F.default_.map.TileSet;
import com.dortarix.game.color.Color2;

public abstract class PixelGrid {
    protected Color2[][] pixels;
    TileSet palette;
    boolean hasPalette;

    public abstract void process();

    public final void setFirstRow(Color2[] row) {
        // Replaces row 0 by reference, so pixels must already hold at least one row.
        pixels[0] = row;
    }

    public final void toGrayscale() {
        for (int y = 0; y < pixels.length; ++y) {
            final Color2[] row = pixels[y];
            for (int x = 0; x < row.length; ++x) {
                final Color2 srcColor = row[x];
                // Plain average with truncating division: (30, 60, 90) gives 60 and (1, 1, 2)
                // gives 1.
                final int gray = (srcColor.getRed() + srcColor.getGreen() + srcColor.getBlue()) / 3;
                // Masking after the arithmetic shift drops sign extension, keeping alpha in
                // 0..255.
                final int alpha = (srcColor.argb >> 24) & 0xFF;
                final Color2 dstColor = new Color2(gray, gray, gray, alpha);
                row[x] = dstColor;
            }
        }
    }

    public final Color2[][] getPixels() {
        return pixels;
    }
    public final int getHeight() {
        return pixels.length;
    }

    public final void setPixels(Color2[][] pixels) {
        this.pixels = pixels;
    }

    public final void setPixelsAndPalette(Color2[][] pixels, TileSet palette) {
        this.pixels = pixels;
        this.hasPalette = true;
        this.palette = palette;
    }
}

/*
 * Holds decoded pixel data and turns it into an RGBA pixmap through a palette grid. Subclasses
 * fill the fields in load; toPixmap then walks the stored pixels in order, places each by the
 * layout and colours it from its palette row.
 */
package com.dortarix.ax.super_.codec.case_;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.F.default_.map.Orientation;
import com.dortarix.game.color.Color2;

/**
 * Pixel data of 4 or 8 bits a pixel, stored as square tiles (Horizontal: tiles left to right, then
 * down) or as plain scanlines (Lineal). paletteIndices, when set, holds the palette row of each
 * pixel in storage order; colour 0 of a row is transparent.
 */
public abstract class TextureBase {
    public int width;
    public int height;
    public int pitch;
    public int tileSize = 8;
    public Orientation orientation = Orientation.Horizontal;
    public int bitsPerPixel = 4;
    public byte[] data;
    public byte[] paletteIndices;
    public boolean loaded;
    /** Byte position in data of the first pixel. */
    protected int offset;

    public abstract void load();

    public final Pixmap toPixmap(PixelGrid palette) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        Color2[][] rows = palette.getPixels();
        int tilePixels = tileSize * tileSize;
        int tilesPerRow = Math.max(1, width / tileSize);
        // Stops at whichever ends first, the image or the data after offset.
        int count = Math.min(width * height, (data.length - offset) * 8 / bitsPerPixel);
        for (int i = 0; i < count; i++) {
            // At 4 bits the even pixel is in the low nibble: byte 0x21 gives pixel 0 value 1 and
            // pixel 1 value 2.
            int value = bitsPerPixel == 8 ? data[offset + i] & 0xFF : (data[offset + i / 2] >> ((i & 1) * 4)) & 0x0F;
            if (value == 0) continue;
            int x, y;
            if (orientation == Orientation.Lineal) {
                x = i % width;
                y = i / width;
            } else {
                int tile = i / tilePixels, p = i % tilePixels;
                x = (tile % tilesPerRow) * tileSize + p % tileSize;
                // e.g. width 16 and i 70: tile 1, pixel 6, so x 14 and y 0.
                y = (tile / tilesPerRow) * tileSize + p / tileSize;
            }
            int row = paletteIndices != null && i < paletteIndices.length ? paletteIndices[i] : 0;
            // Rows out of range fall back to the first palette.
            Color2[] colors = rows[row < rows.length ? row : 0];
            if (value < colors.length && colors[value] != null) pixmap.drawPixel(x, y, colors[value].rotateLeft8());
        }
        return pixmap;
    }
}

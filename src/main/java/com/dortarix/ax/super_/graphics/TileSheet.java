/*
 * Loads tile pixel data, either 4 or 8 bits per pixel and raw or compressed, and draws it into
 * Pixmaps with a Palette. The constructor moves the caller's buffer to offset and copies or
 * decompresses the bytes into pixels. drawTile paints one tile at a position, with a palette bank
 * and flips. toPixmap lays all tiles out in rows of width tiles, and renderTile makes one 8x8
 * image per tile.
 */
package com.dortarix.ax.super_.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.StatusCode;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Represents a tilesheet
 */
public final class TileSheet {
    public int width;
    public int height;
    public byte[] pixels;
    public final Palette.ColorDepth depth;

    /**
     * Creates a new tilesheet
     *
     * @param offset     Offset to load from
     * @param width      Width, in tiles
     * @param height     Height, in tiles
     * @param colorDepth Color depth
     * @param tileData   Buffer to read data from
     */
    public TileSheet(final int offset, final int width, final int height, final Palette.ColorDepth colorDepth, final ByteBuffer tileData) {
        this.width = width;
        this.height = height;
        // A null colorDepth matches neither branch and reaches the exception.
        if (colorDepth == Palette.ColorDepth.Color16) {
            ((Buffer) tileData).position(offset);
            // Compressed data sets pixels to whatever length the decompressor returns, which need
            // not be width × height tiles. Raw data reads exactly 32 or 64 bytes per tile.
            if (BufferUtils2.findStatus(tileData, StatusCode.FIRST) > 0) {
                final byte[] temp = BufferUtils2.decompress(tileData, offset);
                this.pixels = temp;
            } else {
                this.pixels = new byte[(width * height) * 32];
                tileData.get(this.pixels);
            }
            this.depth = colorDepth;
        } else if (colorDepth == Palette.ColorDepth.Color256) {
            ((Buffer) tileData).position(offset);
            if (BufferUtils2.findStatus(tileData, StatusCode.FIRST) > 0) {
                final byte[] temp = BufferUtils2.decompress(tileData, offset);
                this.pixels = temp;
            } else {
                this.pixels = new byte[(width * height) * 64];
                tileData.get(this.pixels);
            }
            this.depth = colorDepth;
        } else {
            throw new RuntimeException("uhhh");
        }
    }

    public final void drawTile(final Pixmap pixmap, final int tX, final int tY, final int index, final Palette palette, final int pIndex, final boolean flipX, final boolean flipY) {
        // A tile is 32 bytes at 4 bits per pixel or 64 bytes at 8. The loop stops at the end of
        // pixels, so a tile past the end draws partly or not at all.
        final int tileSize = (8 * 8) / (this.depth == Palette.ColorDepth.Color16 ? 2 : 1);
        int x = 0;
        int y = 0;
        final int start = index * tileSize;
        for (int i = start; (i < (start + tileSize) && i < this.pixels.length); ++i) {
            if (this.depth == Palette.ColorDepth.Color16) {
                final int b1 = this.pixels[i] & 0x0F;
                final int b2 = (this.pixels[i] >> 4) & 0x0F;
                // Index 0 is skipped so it stays transparent. pIndex shifts into a bank of the
                // palette, so nibble 5 with pIndex 32 draws colors[37]. Flipping mirrors x to 7 −
                // x, so the pair at x = 0 lands at columns 7 and 6.
                if (b1 > 0) {
                    final int paletteIndex = b1 + pIndex;
                    pixmap.drawPixel(tX + (flipX ? ((8 - x) - 1) : x), (tY + (flipY ? ((8 - y) - 1) : y)), palette.colors[paletteIndex]);
                }
                if (b2 > 0) {
                    final int paletteIndex = b2 + pIndex;
                    pixmap.drawPixel(tX + (flipX ? ((8 - (x + 1)) - 1) : (x + 1)), tY + (flipY ? ((8 - y) - 1) : y), palette.colors[paletteIndex]);
                }
                x += 2;
            } else {
                // At 8 bits every byte is drawn, including 0, which draws colors[pIndex].
                final int pixelX = tX + (flipX ? ((8 - x) - 1) : x);
                final int pixelY = (tY + (flipY ? ((8 - y) - 1) : y));
                final int paletteIndex = (this.pixels[i] & 0xFF) + pIndex;
                pixmap.drawPixel(pixelX, pixelY, palette.colors[paletteIndex]);
                x++;
            }
            if (x == 8) {
                y++;
                x = 0;
            }
        }
    }

    /**
     * Converts this tilesheet to an image
     *
     * @return Tilesheet
     */
    public final Pixmap toPixmap(final Palette palette) {
        int x, y;
        Pixmap pixmap;
        if (this.depth == Palette.ColorDepth.Color16) {
            // The height comes from the data length, not the height field. For example, 512 bytes
            // at 4 bits per pixel with width 4 give ((256 / 4) × 8) / 16 = 32 pixels, which is
            // four rows of tiles.
            pixmap = new Pixmap(this.width * 8, (((this.pixels.length / 2) / this.width) * 8) / 16, Pixmap.Format.RGBA8888);
            x = 0;
            y = 0;
            for (int i = 0; i < this.pixels.length; i++) {
                final int b1 = (this.pixels[i]) & 0x0F;
                final int b2 = ((this.pixels[i]) >> 4) & 0x0F;
                if (b1 > 0) {
                    pixmap.drawPixel(x, y, palette.colors[b1]);
                }
                if (b2 > 0) {
                    pixmap.drawPixel(x + 1, y, palette.colors[b2]);
                }
                x += 2;
                // Each finished pixel row moves x back to the tile's left edge. After the eighth
                // row, y returns to the tile's top and x stays at the next tile. Once x reaches
                // width × 8, the walk drops to the next tile row; with width 2, tile 2 starts at
                // (0, 8).
                if (x % 8 == 0) {
                    y += 1;
                    if (((y % 8) == 0)) {
                        y -= 8;
                    } else {
                        x -= 8;
                    }
                    if (x == this.width * 8) {
                        y += 8;
                        x = 0;
                    }
                }
            }
        } else {
            pixmap = new Pixmap(this.width * 8, (((this.pixels.length / 4) / this.width) * 8) / 16, Pixmap.Format.RGBA8888);
            x = 0;
            y = 0;
            for (int i = 0; i < this.pixels.length; i++) {
                final int paletteIndex = (this.pixels[i] & 0xFF);
                pixmap.drawPixel(x, y, palette.colors[paletteIndex]);
                x += 1;
                if (x % 8 == 0) {
                    y += 1;
                    if (((y % 8) == 0)) {
                        y -= 8;
                    } else {
                        x -= 8;
                    }
                    if (x == this.width * 8) {
                        y += 8;
                        x = 0;
                    }
                }
            }
        }
        return pixmap;
    }

    /**
     * Returns null, after disposing the Pixmap, when a 4-bit tile has no non-zero pixel, so
     * callers must check for null. An 8-bit tile always yields a Pixmap.
     */
    public final Pixmap renderTile(final int entry, final Palette palette) {
        Pixmap pixmap;
        if (this.depth == Palette.ColorDepth.Color16) {
            pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
            boolean shouldRender = false;
            for (int x = 0; x < 8; ++x) {
                for (int y = 0; y < (8 / 2); ++y) {
                    // Here x is the pixel row and y the byte within the row, so pixels go to (y ×
                    // 2, x). Bytes past the end count as 0.
                    final int index = (entry * (8 * 4)) + (x * 4) + y;
                    final byte pair = ((index >= this.pixels.length) ? 0 : this.pixels[index]);
                    final int b1 = (pair) & 0x0F;
                    final int b2 = ((pair) >> 4) & 0x0F;
                    if (b1 > 0) {
                        pixmap.drawPixel(y * 2, x, palette.colors[b1]);
                        shouldRender = true;
                    }
                    if (b2 > 0) {
                        pixmap.drawPixel((y * 2) + 1, x, palette.colors[b2]);
                        shouldRender = true;
                    }
                }
            }
            if (!shouldRender) {
                pixmap.dispose();
                pixmap = null;
            }
        } else {
            pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
            for (int x = 0; x < 8; ++x) {
                for (int y = 0; y < 8; ++y) {
                    final int index = (entry * (8 * 8)) + (x * 8) + y;
                    // The byte is sign-extended when widened, and the & 0xFF below restores 0–255,
                    // so -1 becomes 255.
                    final int paletteIndex = ((index >= this.pixels.length) ? 0 : this.pixels[index]);
                    final int color = paletteIndex & 0xFF;
                    pixmap.drawPixel(y, x, palette.colors[color]);
                }
            }
        }
        return pixmap;
    }
}

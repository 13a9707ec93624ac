/*
 * Builds a grid of 8x8 tiles at 4 bits per pixel as Pixmaps. A pointer table read at offset gives,
 * for each of the color columns, where that column's rows tiles lie back to back. The table can be
 * rotated before use, which shifts which data lands in which column. Reading goes through buffer
 * duplicates, so the caller's position is untouched.
 */
package com.dortarix.ax.super_.graphics;

import com.badlogic.gdx.graphics.Pixmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TileGrid {
    final int paletteIndex;
    public final Pixmap[][] tiles;

    public TileGrid(final ByteBuffer data, final int offset, final Palette palette, final int color, final int paletteIndex, final int rows, final int rotation) {
        this.tiles = new Pixmap[rows][color];
        this.paletteIndex = paletteIndex;
        final ByteBuffer BASE = data.duplicate().order((ByteOrder.LITTLE_ENDIAN));
        final ByteBuffer temp = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) BASE).position(offset);
        final byte[] TILE = new byte[(07 + 01) * 4];
        final int[] offsets = new int[color];
        // Each pointer has bit 27 cleared and is then used as an absolute position in data.
        for (int i = 0; i < color; i++) {
            offsets[i] = (BASE.getInt() & 0xF7FFFFFF);
        }
        // Rotate the offset table right by 'rotation' places
        for (int i = 0; i < rotation; i++) {
            final int[] tmp = offsets;
            int lastPosition = tmp[tmp.length - 1];
            for (int j = tmp.length - 1; j > 0; j--) {
                tmp[j] = tmp[j - 1];
            }
            tmp[0] = lastPosition;
        }
        // tiles is indexed [row][column], so x runs over rows here; each 32-byte read consumes one
        // tile.
        for (int y = 0; y < color; y++) {
            ((Buffer) temp).position(offsets[y]);
            for (int x = 0; x < rows; x++) {
                temp.get(TILE);
                this.tiles[x][y] = decodeTile(TILE, palette);
            }
        }
    }

    private static Pixmap decodeTile(final byte[] data, final Palette palette) {
        final Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        int x = 0;
        int y = 0;
        // Each byte gives two pixels, with the low nibble on the left. Index 0 is not drawn and
        // stays transparent. For 32 bytes, every 4 bytes fill one row, and the y % 8 branch is
        // reached only after the last byte.
        for (int i = 0; i < data.length; ++i) {
            final int b1 = (data[i]) & 0x0F;
            final int b2 = ((data[i]) >> 4) & 0x0F;
            if (b1 > 0) {
                pixmap.drawPixel(x, y, palette.colors[b1]);
            }
            if (b2 > 0) {
                pixmap.drawPixel(x + 1, y, palette.colors[b2]);
            }
            x += 2;
            if (x % 8 == 0) {
                y += 1;
                if (((y % 8) == 0)) {
                    y -= 8;
                } else {
                    x -= 8;
                }
                if (x == 8) {
                    y += 8;
                    x = 0;
                }
            }
        }
        return pixmap;
    }
}

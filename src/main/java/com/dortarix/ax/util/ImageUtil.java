package com.dortarix.ax.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.game.color.Color2;
import com.dortarix.game.color.PixmapUtils;
import com.dortarix.ax.super_.codec.case_.PixelGrid;
import com.dortarix.ax.super_.codec.case_.TextureBase;
import com.dortarix.client.data.format.codec.tiles.TileBuffer;
import com.dortarix.ax.super_.F.default_.map.MapBlock;
import com.dortarix.ax.super_.F.default_.map.MapElement;
import com.dortarix.ax.super_.F.default_.map.TileSet;

import java.nio.ByteBuffer;

/**
 * Helpers for turning tile and palette data into images.
 */
public final class ImageUtil {

    /**
     * Splits each byte into its two nibbles, low nibble first.
     *
     * @param bytes packed bytes
     * @return      an array twice as long, one nibble per byte
     */
    public static byte[] splitNibbles(byte[] bytes) {
        byte[] newBytes = new byte[bytes.length*2];
        /* split nibbles to separate bytes */
        for (int i = 0; i < bytes.length; i++) {
            newBytes[i*2]   = (byte) (bytes[i] & 0x0F);
            // Masking before the shift keeps the sign bit out, so 0xA3 gives 3, then 10.
            newBytes[i*2+1] = (byte) ((bytes[i] & 0xF0) >> 4);
        }
        return newBytes;
    }

    /**
     * Draws every OAM entry of a map block into one Pixmap.
     *
     * @param mapBlock  {@link MapBlock} to render
     * @param shift     number of bits to shift the tile IDs
     * @param tiles     tile data to draw from
     * @param colors    palette grid
     * @param width     output width
     * @param height    output height
     * @param override  vertical position used instead of each entry's own when not 0
     * @return          Pixmap representation of the input
     */
    public static Pixmap renderOam(MapBlock mapBlock, int shift, TextureBase tiles, PixelGrid colors, int width, int height, int override) {

        // The caller owns and must dispose the returned Pixmap. Entry positions are taken relative
        // to the pixmap's centre.
        MapElement[] metadata;
        Pixmap combined = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        metadata = mapBlock.sortedElements;
        if (metadata.length == 0) {
            System.out.println("No OAM");
            return combined;
        }

        for (MapElement meta : metadata) {

            // Entries with zero width or height are skipped.
            if ((meta.sizeW == 0) || (meta.sizeH == 0)) continue;

            int offset = meta.tileIndex << shift;

            TileBuffer tb = new TileBuffer();

            tb.setup(tiles.data, meta.sizeW, meta.sizeH, tiles.bitsPerPixel, tiles.orientation);

            // For example, tileIndex 5 with shift 1 gives 10, and an offset of 320.
            tb.setOffset(offset*32);

            byte id = meta.paletteIndex;

            /* Set the entry's palette index for each tile */
            if (id >= colors.getHeight()) { //correct for index errors
                // An out-of-range palette index falls back to row 0.
                id = 0;
            }

            for (int cc = 0; cc < tb.paletteIndices.length; cc++) {
                tb.paletteIndices[cc] = id;
            }

            /* png = just the sprite image */
            Pixmap png = tb.toPixmap(colors);

            /* Flip the sprite if the entry asks for it */
            if (meta.posBit12 || meta.posBit13) {
                Pixmap flipped = PixmapUtils.flipCopy(png, meta.posBit12, meta.posBit13);
                // The unflipped pixmap is disposed so only the flipped copy stays live.
                png.dispose();
                png = flipped;
            }

            // An override of 0 can't be used as a real position, because 0 means the entry's own
            // posY is used. With width 256, posX -16 is drawn at x 112.
            combined.drawPixmap(png, meta.posX + width/2, (override == 0 ? (int) meta.posY : override) + height/2);

            png.dispose(); //not needed any more
        }
        return combined;
    }

    /**
     * Reads a 15-bit BGR palette from a ByteBuffer, scaling each channel by 8.
     *
     * @param buffer    ByteBuffer containing palette colour bytes
     * @param tiles     TileSet deciding the palette size
     * @return          the palette; the first entry is transparent
     *
     * @see ByteBuffer
     */

    public static Color2[] readPalette(ByteBuffer buffer, TileSet tiles) {
        // 16 entries for colors16 and 256 otherwise. If the buffer runs short, the trailing
        // entries stay null. The byte order follows the buffer's order.
        Color2[] palette = new Color2[tiles == TileSet.colors16 ? 16 : 256];
        byte r, g, b;
        for (int i = 0, length = Math.min(palette.length, buffer.remaining() / 2); i < length; ++i) {
            int rgb = 0xFFFF & buffer.getShort();

            // For example, 0x7FFF gives 31 for all three channels, which is 248 after scaling.
            // Only b can exceed 31, reaching 63 when the top bit is set; the clamp cuts it to 31.
            b = (byte) (rgb / 1024);
            rgb -= b * 1024;
            g = (byte) (rgb / 32);
            rgb -= g * 32;
            r = (byte) (rgb / 1);
            if (r > 31) r = 31; if (g > 31) g = 31; if (b > 31) b = 31;

            if (i == 0) {
                palette[i] = new Color2(r * 8, g * 8, b * 8, 0);
            } else {
                palette[i] = new Color2(r * 8, g * 8, b * 8);
            }

        }
        return palette;
    }

    /**
     * Reorders tile data of the given bit depth by tile size.
     *
     * @param buffer array of bytes to reorder.
     * @param width number of horizontal pixels.
     * @param height number of vertical pixels.
     * @param bpp number of bits per pixel.
     * @param tileSize size of the tiles to reorder
     * @return      the reordered data
     */
    public static byte[] reorderTiles(byte[] buffer, int width, int height, int bpp, int tileSize) {
        // Bytes are read in sequence, one tile after another, and written in row-major order.
        // Writes out of range are skipped, and unwritten bytes stay 0. Pixels beyond whole tiles
        // are dropped. For example, width 16, height 8, 4 bpp and tileSize 8 give 4-byte tile rows
        // and an 8-byte row stride, so the second tile's first row lands at 4 and its second row
        // at 12.
        byte newData[] = new byte[buffer.length];

        int tileSizeX = 1;
        int tileSizeY = tileSize;
        int tileSizeBytes = (tileSize * bpp) / 8;
        int tilesPerBlockX = width / tileSize;
        int tilesPerBlockY = height / tileSize;

        int ia = 0;
        for (int y = 0; y < tilesPerBlockY; y++) {
            for (int x = 0; x < tilesPerBlockX; x++) {

                for (int yy = 0; yy < tileSizeY; yy++) {

                    for (int xx = 0; xx < tileSizeBytes * tileSizeX; xx++) {

                        if ((ia < buffer.length) && ((x * tileSizeX * tileSizeBytes + xx + yy * tileSizeBytes * tilesPerBlockX + y * tilesPerBlockX * tileSizeY * tileSizeBytes) < newData.length)) {
                            newData[x * tileSizeX * tileSizeBytes + xx + yy * tileSizeBytes * tilesPerBlockX + y * tilesPerBlockX * tileSizeY * tileSizeBytes] = buffer[ia++];
                        }
                    }
                }
            }
        }

        return newData;
    }
}

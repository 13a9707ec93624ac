/*
 * Pixel helpers for libGDX Pixmaps: mirrored copies and draws, cropping, filling RGBA8888 pixels
 * from palette indices, and building an image from a tilemap in a ROM. renderTiles16 and
 * renderTiles fill in defaults and pass to renderTilesWithPalette, which reads tile entries, picks
 * a palette for each and has the TileSheet draw each 8-pixel cell. The mirror methods copy onto
 * new pixmaps with blending off; drawFlipped writes into the caller's target instead. The palette
 * fill methods rewind the pixel buffer before and after writing.
 */
package com.dortarix.game.color;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.StatusCode;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PixmapUtils {
    /**
     * Returns a new pixmap of the same size and format mirrored on the requested axes, or src
     * itself, not a copy, when both flags are false.
     */
    public static Pixmap flip(Pixmap src, boolean x, boolean y) {
        int height = src.getHeight();
        int width = src.getWidth();
        Pixmap flipped;
        if (x && y) {
            flipped = new Pixmap(width, height, src.getFormat());
            // Blending off makes drawPixel store each source pixel as is, alpha included, rather
            // than blending it over the new pixmap.
            flipped.setBlending(Pixmap.Blending.None);
            for(int row = 0; row < height; row++)
                for(int col = 0; col < width; col++)
                    flipped.drawPixel(col, row, src.getPixel(width - 1 - col, height - 1 - row));
            src = flipped;
        } else {
            if (x) {
                flipped = new Pixmap(width, height, src.getFormat());
                flipped.setBlending(Pixmap.Blending.None);
                for(int row = 0; row < height; row++)
                    for(int col = 0; col < width; col++)
                        flipped.drawPixel(col, row, src.getPixel(width - 1 - col, row));
                src = flipped;
            } else {
                if (y) {
                    flipped = new Pixmap(width, height, src.getFormat());
                    flipped.setBlending(Pixmap.Blending.None);
                    for(int row = 0; row < height; row++)
                        for(int col = 0; col < width; col++)
                        {
                            flipped.drawPixel(col, row, src.getPixel(col, height - 1 - row));
                        }
                    src = flipped;
                }
            }
        }

        return src;
    }

    /**
     * x2 and y2 are the region's width and height, not its far corner: crop(src, 8, 16, 32, 24)
     * copies the 32x24 block whose top-left is (8,16).
     */
    public static Pixmap crop(Pixmap src, int x, int y, int x2, int y2)
    {
        Pixmap c = new Pixmap(x2, y2, src.getFormat());
        c.drawPixmap(src, 0, 0, x, y, x2, y2);
        return c;
    }

    /**
     * Pixel b takes colour mapData[b], read unsigned as 0-255, from palette row paletteMap[b];
     * both arrays need an entry for every pixel written.
     */
    public static void applyIndexedColors(Pixmap image, Color2[][] colors, byte[] mapData, byte[] paletteMap)
    {
        if(image.getFormat() != Pixmap.Format.RGBA8888)
            throw new RuntimeException("Invalid format");
        int pixelSize = image.getHeight() * image.getWidth();
        ByteBuffer buf = image.getPixels();
        ((Buffer) buf).position(0);
        // Caps the count at the smaller of the pixel count and the whole 4-byte slots in the
        // buffer, so putInt never runs past its end.
        int i = Math.min(pixelSize, buf.remaining() / 4);

        for(int b = 0; b < i; b++)
        {
            // rotateLeft8 turns the stored ARGB int into RGBA to match the format; each putInt
            // advances the position by 4.
            buf.putInt(colors[paletteMap[b]][mapData[b] & 0xFF].rotateLeft8());
        }

        ((Buffer) buf).position(0);
    }

    /**
     * Same fill as applyIndexedColors with one palette: pixel b becomes colors[mapData[b] & 0xFF].
     */
    public static void applyPalette(Pixmap image, Color2[] colors, byte[] mapData)
    {
        if(image.getFormat() != Pixmap.Format.RGBA8888)
            throw new RuntimeException("Invalid format");
        int pixelSize = image.getHeight() * image.getWidth();
        ByteBuffer buf = image.getPixels();
        ((Buffer) buf).position(0);
        int i = Math.min(pixelSize, buf.remaining() / 4);


        for(int b = 0; b < i; b++)
        {
            buf.putInt(colors[mapData[b] & 0xFF].rotateLeft8());
        }

        ((Buffer) buf).position(0);
    }


    /**
     * Places tiles left to right, top to bottom, stopping when the image is full, fewer than two
     * bytes remain, or an uncompressed map reaches a zero entry.
     */
    public static Pixmap renderTilesWithPalette(RomFile romFile, TileSheet tiles, int tilemapStart, int paletteStart, int widthPx, int heightPx, Palette.ColorDepth depth, Palette defaultPalette) {
        ByteBuffer buf = romFile.getBuffer();
        Pixmap map = new Pixmap(widthPx, heightPx, Pixmap.Format.RGBA8888);

        Palette palette;
        if(defaultPalette != null)
            palette = defaultPalette;
        else
            palette = PaletteCache.getInstance().getPalette(depth, paletteStart, romFile);
        TIntObjectHashMap<Palette> palettes = null;
        // True when the palette holds more colours than one bank of this depth; the tile's palette
        // number then picks an offset inside it.
        boolean noadjust = palette.colors.length > depth.colorCount;

        ((Buffer) buf).position(tilemapStart);
        // A positive status at tilemapStart marks the map as compressed; it is then inflated into
        // a new little-endian buffer read from its start.
        boolean isLZ = BufferUtils2.findStatus(buf, StatusCode.FIRST) > 0;
        if(isLZ)
            buf = ByteBuffer.wrap(BufferUtils2.decompress(buf, tilemapStart)).order(ByteOrder.LITTLE_ENDIAN);

        int cx = 0;
        int cy = 0;
        while (buf.remaining() > 1)
        {
            short t;
            // 256-colour maps use one unsigned byte per entry, so tile ids stay within 0-255 and
            // the flip and palette bits are always zero.
            if(depth == Palette.ColorDepth.Color256)
                t = (short) (buf.get() & 0xFF);
            else
                t = buf.getShort();
            // A zero entry ends an uncompressed map; in decompressed data it is drawn as tile 0.
            if(!isLZ && t == 0)
                break;
            // tile entry: bits 0-9 tile id, bit 10 flip x, bit 11 flip y, bits 12-15 palette
            int tileId = t & 0x3FF;
            boolean flipX = (t & 0x0400) != 0;
            boolean flipY = (t & 0x0800) != 0;
            // Example: t = 0x1C05 gives tile 5, both flips set and palette 1.
            int paletteId = t >> 12 & 0xF;

            // Separate ROM palettes are used only when no default palette was given and the base
            // palette is a single bank.
            if(!noadjust && defaultPalette == null)
            {
                Palette altPal;
                if(paletteId == 0)
                {
                    altPal = palette;
                }
                else
                {
                    // other palettes are loaded from the ROM on first use and cached
                    if(palettes == null)
                        palettes = new TIntObjectHashMap<>();
                    altPal = palettes.get(paletteId);
                    if (altPal == null)
                    {
                        // For Color16, palette 3 is read at paletteStart + 0x60; other depths step
                        // 0x800 per palette.
                        int off = depth == Palette.ColorDepth.Color16 ? 0x20 * paletteId : 0x800 * paletteId;
                        altPal = PaletteCache.getInstance().getPalette(depth, off + paletteStart, romFile);
                        palettes.put(paletteId, altPal);
                    }
                    // The loaded palette is a single bank, so drawTile starts at its first colour.
                    paletteId = 0;
                }
                tiles.drawTile(map, cx, cy, tileId, altPal, paletteId, flipX, flipY);
            }
            else
            {
                // Offset is paletteId banks in when the palette is long enough, else 0: with
                // colorCount 16 and 64 colours, palette 3 starts at 48 and palette 4 falls back to
                // 0.
                tiles.drawTile(map, cx, cy, tileId, palette, palette.colors.length > depth.colorCount * paletteId ? paletteId * depth.colorCount : 0, flipX, flipY);
            }

            // Example: widthPx 16 and heightPx 8 place tiles at (0,0) and (8,0), then wrap to cy
            // 8, which reaches the height and stops.
            cx+=8;
            if(cx >= widthPx)
            {
                cx = 0;
                cy+=8;
                if(cy >= heightPx)
                    break;
            }
        }
        return map;
    }

    /**
     * Same result as flip, returning src itself when both flags are false; x1 walks rows and y1
     * walks columns.
     */
    public static Pixmap flipCopy(Pixmap src, boolean x, boolean y) {
        int j = src.getHeight();
        int i = src.getWidth();
        Pixmap flipped;
        if (x && y) {
            flipped = new Pixmap(i, j, src.getFormat());
            flipped.setBlending(Pixmap.Blending.None);
            for(int x1 = 0; x1 < j; x1++)
                for(int y1 = 0; y1 < i; y1++)
                    flipped.drawPixel(y1, x1, src.getPixel(i - 1 - y1, j - 1 - x1));
            src = flipped;
        } else {
            if (x) {
                flipped = new Pixmap(i, j, src.getFormat());
                flipped.setBlending(Pixmap.Blending.None);
                for(int x1 = 0; x1 < j; x1++)
                    for(int y1 = 0; y1 < i; y1++)
                        flipped.drawPixel(y1, x1, src.getPixel(i - 1 - y1, x1));
                src = flipped;
            } else {
                if (y) {
                    flipped = new Pixmap(i, j, src.getFormat());
                    flipped.setBlending(Pixmap.Blending.None);
                    for(int x1 = 0; x1 < j; x1++)
                        for(int y1 = 0; y1 < i; y1++)
                        {
                            flipped.drawPixel(y1, x1, src.getPixel(y1, j - 1 - x1));
                        }
                    src = flipped;
                }
            }
        }

        return src;
    }

    /**
     * Passing no default palette makes the base palette load from paletteStart through
     * PaletteCache.
     */
    public static Pixmap renderTiles(RomFile romFile, TileSheet tiles, int tilemapStart, int paletteStart, int widthPx, int heightPx, Palette.ColorDepth depth) {
        return renderTilesWithPalette(romFile, tiles, tilemapStart, paletteStart, widthPx, heightPx, depth, null);
    }

    /**
     * Draws src with its top-left at (x1,y1) using target's current blending; with both flags
     * false nothing is drawn.
     */
    public static void drawFlipped(Pixmap src, Pixmap target, int x1, int y1, boolean x, boolean y) {
        int j = src.getHeight();
        int i = src.getWidth();
        if (x && y) {
            for(int x2 = 0; x2 < j; x2++)
                for(int y2 = 0; y2 < i; y2++)
                    target.drawPixel(x1 + y2, y1 + x2, src.getPixel(i - 1 - y2, j - 1 - x2));
        } else {
            if (x) {
                for(int x2 = 0; x2 < j; x2++)
                    for(int y2 = 0; y2 < i; y2++)
                        target.drawPixel(x1 + y2, y1 + x2, src.getPixel(i - 1 - y2, x2));
            } else {
                if (y) {
                    for(int x2 = 0; x2 < j; x2++)
                        for(int y2 = 0; y2 < i; y2++)
                        {
                            target.drawPixel(x1 + y2, y1 + x2, src.getPixel(y2, j - 1 - x2));
                        }
                }
            }
        }
    }

    public static Pixmap renderTiles16(RomFile romFile, TileSheet tiles, int tilemapStart, int paletteStart, int widthPx, int heightPx) {
        return renderTiles(romFile, tiles, tilemapStart, paletteStart, widthPx, heightPx, Palette.ColorDepth.Color16);
    }

}

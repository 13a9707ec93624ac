/*
 * Builds a small little-endian ROM image that holds three colours and one LZ-compressed 4bpp tile.
 * It then checks that TileSheet decompresses the tile to its raw size and renders pixels through a
 * Palette read from the same buffer, and that an index past the last tile gives null.
 */
package com.dortarix.ax.super_.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class TileSheetTest {
    @Test
    public void rendersCompressedTile() {
        // Pixmap is backed by native code, so the natives must be loaded before any Pixmap is
        // created.
        GdxNativesLoader.load();
        ByteBuffer rom = ByteBuffer.allocate(0x80).order(ByteOrder.LITTLE_ENDIAN);
        rom.position(4);
        // Three 16-bit colours start at byte 4, which is the value the Palette below is built
        // with.
        rom.putShort((short) 0).putShort((short) 0x001F).putShort((short) 0x03E0);
        // one 4bpp tile at 0x40, LZ-compressed: 8 literals, then two back-references of 12 zeros
        rom.position(0x40);
        rom.put(new byte[]{0x10, 32, 0, 0, 0, 0x21, 0, 0, 0, 0, 0, 0, 0});
        rom.put(new byte[]{(byte) 0xC0, (byte) 0x90, 0, (byte) 0x90, 0});

        Palette palette = new Palette(Palette.ColorDepth.Color16, 4, rom);
        TileSheet sheet = new TileSheet(0x40, 1, 1, Palette.ColorDepth.Color16, rom);
        // An 8 by 8 tile at 4 bits a pixel is 32 bytes, which equals the 8 literals plus the two
        // 12-byte back-references.
        assertEquals(32, sheet.pixels.length);

        Pixmap tile = sheet.renderTile(0, palette);
        assertEquals(0xF80000FF, tile.getPixel(0, 0));
        assertEquals(0x00F800FF, tile.getPixel(1, 0));
        assertEquals(0, tile.getPixel(2, 0));
        // The sheet was built 1 by 1, so index 1 lies past its only tile.
        assertNull(sheet.renderTile(1, palette));
    }
}

/*
 * Checks that MapBlock reads a little-endian layout record into its size, two pointers and a grid
 * of 16-bit tile words, and that a record with a negative size is marked invalid instead of being
 * read.
 */
package com.dortarix.ax.super_.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class MapBlockTest {
    /**
     * The record holds width 3, height 2, the pointer 0x08001000, a zero pointer, the given byte,
     * the byte 1 and the short 5, then six tile words 0x401 to 0x406 and two extra shorts, 7 and
     * 8; flip rewinds the buffer for reading.
     */
    private static ByteBuffer layout(int tileWidth) {
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(3).putInt(2).putInt(0x08001000).putInt(0).put((byte) tileWidth).put((byte) 1).putShort((short) 5);
        for (int i = 1; i <= 6; i++) b.putShort((short) (0x400 | i));
        b.putShort((short) 7).putShort((short) 8);
        b.flip();
        return b;
    }

    @Test
    public void readsLayoutAndRejectsNegativeSize() {
        MapBlock block = new MapBlock((byte) 0, (short) 4, layout(2));
        assertTrue(block.valid);
        assertEquals(3, block.width);
        // Only 0x1000 of the pointer 0x08001000 is kept, and a zero pointer becomes -1.
        assertEquals(0x1000, block.headerOffset.offset);
        assertEquals(-1, block.footerOffset.offset);
        // A 3 by 2 grid takes exactly six words, so the trailing 7 and 8 are not part of tiles.
        assertArrayEquals(new short[]{0x401, 0x402, 0x403, 0x404, 0x405, 0x406}, block.tiles);

        // A byte of -2 in the tile-width slot leaves the block invalid, and no grid is read.
        MapBlock bad = new MapBlock((byte) 0, (short) 5, layout(-2));
        assertFalse(bad.valid);
        assertNull(bad.tiles);
    }
}

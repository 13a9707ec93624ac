/*
 * Checks that Palette reads the same 16-color bank from a plain ROM offset and from an
 * LZ-compressed copy, and gives identical RGBA colors for both.
 */
package com.dortarix.ax.super_.graphics;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class PaletteTest {
    @Test
    public void readsPlainAndCompressedBanks() {
        ByteBuffer rom = ByteBuffer.allocate(0x80).order(ByteOrder.LITTLE_ENDIAN);
        // plain bank at 4: (entry 0), red, green, blue (15-bit, red in the low bits)
        rom.position(4);
        rom.putShort((short) 0x7FFF).putShort((short) 0x001F).putShort((short) 0x03E0).putShort((short) 0x7C00);
        // the same bank LZ-compressed at 0x40: 32 bytes, literals only
        rom.position(0x40);
        rom.put(new byte[]{0x10, 32, 0, 0, 0});
        rom.put(new byte[]{(byte) 0xFF, 0x7F, 0x1F, 0x00, (byte) 0xE0, 0x03, 0x00, 0x7C});
        // Three more flag bytes of 0, each followed by 8 literal bytes, complete the 32 bytes; the
        // 24 zero bytes become colors 4 to 15.
        for (int i = 0; i < 3; i++) rom.put((byte) 0).put(new byte[8]);

        for (int offset : new int[]{4, 0x40}) {
            Palette p = new Palette(Palette.ColorDepth.Color16, offset, rom);
            assertEquals(16, p.colors.length);
            assertEquals(0, p.colors[0]);
            // 0x001F is red 31, which shifted left by 3 is 0xF8, giving 0xF80000FF; entry 0 comes
            // out 0 whatever value is stored there.
            assertEquals(0xF80000FF, p.colors[1]);
            assertEquals(0x00F800FF, p.colors[2]);
            assertEquals(0x0000F8FF, p.colors[3]);
            assertEquals(0x000000FF, p.colors[15]);
        }
    }
}

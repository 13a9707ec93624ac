/*
 * Builds tiny fake ROM images in a temporary folder and checks that RomFile identifies them from
 * their header. It also checks that the two pattern offsets resolve a byte pattern whose start
 * sits inside a run of its own first byte.
 */
package com.dortarix.client.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dortarix.ax.super_.syntax.offset.PatternIntOffset;
import com.dortarix.ax.super_.syntax.offset.PatternOffset;
import com.dortarix.ax.util.DataException;
import com.dortarix.ax.util.GameException;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RomFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a 0x200-byte image that is all zero except for the four-byte game code at 0xAC and
     * the version byte at 0xBC, the header fields RomFile identifies the image by.
     */
    private File rom(String code, int version) throws Exception {
        byte[] image = new byte[0x200];
        System.arraycopy(code.getBytes("US-ASCII"), 0, image, 0xAC, 4);
        image[0xBC] = (byte) version;
        File f = tmp.newFile();
        Files.write(f.toPath(), image);
        return f;
    }

    @Test
    public void identifiesRomFromHeader() throws Exception {
        RomFile rom = new RomFile(rom("BPEE", 0));
        assertEquals("BPEE", rom.romType.label);
        assertEquals("Emerald v1.0 USA", rom.romType.source);
        assertEquals(0x200, rom.getBuffer().limit());

        // A known code with an unknown version and an unknown code fail with different exception
        // types.
        assertThrows(GameException.class, () -> new RomFile(rom("BPEE", 7)));
        assertThrows(DataException.class, () -> new RomFile(rom("ABCD", 0)));
    }

    /** An Emerald image whose bytes at 0x100 are 0A 0A 0A 0B, then the ROM pointer 0x08000150. */
    private RomFile runBeforeMatch() throws Exception {
        File f = rom("BPEE", 0);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.seek(0x100);
            out.write(new byte[]{0x0A, 0x0A, 0x0A, 0x0B, 0x50, 0x01, 0x00, 0x08});
        }
        return new RomFile(f);
    }

    @Test
    public void patternOffsetFindsAMatchInsideARunOfItsFirstByte() throws Exception {
        // A search that resumes after the failed try at 0x100 would skip the real match starting
        // at 0x101; that match ends at 0x104, the value PatternOffset returns here.
        assertEquals(0x104, new PatternOffset("0A0A0B", false, 0).resolve(runBeforeMatch()));
    }

    @Test
    public void patternIntOffsetFindsAMatchInsideARunOfItsFirstByte() throws Exception {
        // The int stored at 0x104 is 0x08000150, and the resolved value is 0x150, that pointer
        // without its 0x08000000 base.
        assertEquals(0x150, new PatternIntOffset("0A0A0B", false, 0).resolve(runBeforeMatch()));
    }
}

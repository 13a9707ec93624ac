package com.dortarix.client.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dortarix.ax.util.DataException;
import com.dortarix.ax.util.GameException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RomFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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

        assertThrows(GameException.class, () -> new RomFile(rom("BPEE", 7)));
        assertThrows(DataException.class, () -> new RomFile(rom("ABCD", 0)));
    }
}

/*
 * Writes a one-file cartridge image with a compressed overlay through NdsImage, then checks the
 * archive's tree. It must find the named root file, serve the overlay under its overlay path as a
 * CompressedSection that inflates to ten bytes, and return null for a path that is not there.
 */
package com.dortarix.ax.super_.F.texture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortarix.ax.super_.format.default_.CompressedSection;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveTreeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsFilesAndUnpacksCompressedSection() throws Exception {
        byte[] plain = {1, 2, 3};
        // "ABCABCABCA": three literals, then a back-reference of 7 at distance 3
        byte[] packed = {0x10, 10, 0, 0, 0x10, 'A', 'B', 'C', 0x40, 0x02};
        // The packed array becomes overlay 0, which takes the file id after the root files.
        BaseArchive archive = NdsImage.open(tmp.newFile(), new String[]{"a.bin"}, new byte[][]{plain}, packed);

        Section file = archive.getTree().getFile("/a.bin");
        ByteBuffer buf = file.openBuffer(true);
        assertEquals(3, buf.remaining());
        assertEquals(3, buf.get(2));

        Section overlay = archive.getTree().getFile("/ftc/overlay9_0.bin");
        assertEquals(CompressedSection.class, overlay.getClass());
        ByteBuffer unpacked = overlay.openBuffer(false);
        byte[] out = new byte[unpacked.remaining()];
        unpacked.get(out);
        assertArrayEquals("ABCABCABCA".getBytes("US-ASCII"), out);
        // A path with no entry gives null rather than an exception.
        assertNull(archive.getTree().getFile("/missing.bin"));
    }
}

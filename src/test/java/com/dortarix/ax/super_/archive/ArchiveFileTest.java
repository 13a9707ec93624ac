/*
 * Builds a minimal SDAT by hand: an INFO block of eight record lists, a two-entry FAT and an empty
 * FILE block. It stores that as a root file of a cartridge image and checks what ArchiveFile
 * parses from it.
 */
package com.dortarix.ax.super_.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.F.texture.NdsImage;
import com.dortarix.ax.super_.archive.table.TrackTable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsSoundDataTables() throws Exception {
        ByteBuffer s = ByteBuffer.allocate(0xE0).order(ByteOrder.LITTLE_ENDIAN);
        s.put("SDAT".getBytes("US-ASCII")).putShort((short) 0xFEFF).putShort((short) 0x100).putInt(0xE0).putShort((short) 0x40).putShort((short) 3);
        // These are block offset and size pairs. The first pair is 0, 0, which leaves metaTable
        // null; INFO is at 0x40 with size 0x64, FAT at 0xA4 with size 0x2C, and FILE at 0xD0 with
        // size 0x10.
        s.putInt(0).putInt(0).putInt(0x40).putInt(0x64).putInt(0xA4).putInt(0x2C).putInt(0xD0).putInt(0x10);
        // INFO: list 0 holds one header record, list 3 one range record, the others are empty
        s.position(0x40);
        s.put("INFO".getBytes("US-ASCII")).putInt(0x64);
        // List offsets count from the INFO block: list 0 lands at 0x80, list 3 at 0x94, and the
        // rest share the empty list at 0xA0.
        for (int i = 0; i < 8; i++) s.putInt(i == 0 ? 0x40 : i == 3 ? 0x54 : 0x60);
        // One record, whose offset 0x48 points to 0x88, just after this eight-byte list.
        s.position(0x80).putInt(1).putInt(0x48);
        s.putShort((short) 20041).putShort((short) 0).putShort((short) 7).put((byte) 100).put((byte) 1).put((byte) 2).put((byte) 64).putShort((short) 0);
        // This is list 3 at 0x94: one record at 0x9C, whose first short, 1, is rangeStart.
        s.putInt(1).putInt(0x5C).putShort((short) 1).putShort((short) 1);
        s.putInt(0);
        // FAT with two entries
        s.position(0xA4);
        s.put("FAT ".getBytes("US-ASCII")).putInt(0x2C).putInt(2);
        s.putInt(0xD0).putInt(8).putLong(0).putInt(0xD8).putInt(8).putLong(0);
        s.put("FILE".getBytes("US-ASCII")).putInt(0x10).putInt(2);

        BaseArchive archive = NdsImage.open(tmp.newFile(), new String[]{"sound.sdat"}, new byte[][]{s.array()}, new byte[0]);
        ArchiveFile sdat = new ArchiveFile(archive, archive.getTree().getFile("/sound.sdat"));

        assertNull(sdat.metaTable);
        TrackTable.HeaderRecord header = (TrackTable.HeaderRecord) sdat.trackTable.tables[0].items[0];
        assertEquals(20041, header.delay);
        assertEquals(7, header.length);
        assertEquals(2, header.program);
        TrackTable.RangeRecord range = (TrackTable.RangeRecord) sdat.trackTable.tables[3].items[0];
        assertEquals(1, range.rangeStart);
        assertEquals(0, sdat.trackTable.tables[7].count);
        assertEquals(2, sdat.entryList.count);
        // rangeStart 1 selects the second FAT entry, which has size 8.
        assertEquals(8, sdat.entryList.entries[range.rangeStart].size);
    }
}

/*
 * Builds a block-region table in memory, stores it as the file "/block" of a throwaway archive
 * made by NdsImage.open, parses it with MapBlockTable and checks which region findRegion returns
 * for given positions. A table is a record count followed by fixed-size records. Each test writes
 * those bytes itself, so a change to the record layout means changing the puts here.
 */
package com.dortarix.client.engine.format.data.records.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.F.texture.NdsImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapBlockTableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsRegionsAndFindsByPosition() throws Exception {
        // 48 bytes: an 8-byte header (count 1 and four bytes), then two 20-byte records, each an
        // 8-byte head followed by six shorts.
        ByteBuffer b = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(1).put((byte) 0).put((byte) 0).put((byte) 2).put((byte) 0);
        // unscaled region: raw x 100 and z 32 are in sixteenths (tile 6, 2), scale 32/16 = 2.0, 4 x 3
        b.putShort((short) 0).putShort((short) 0).put((byte) 1).put((byte) 1).putShort((short) 0);
        b.putShort((short) 100).putShort((short) 32).putShort((short) 32).putShort((short) 4).putShort((short) 3).putShort((short) 0);
        // scaled region of kind 5 at (10, 20), 2 x 2
        b.putShort((short) 0).putShort((short) 0).put((byte) 2).put((byte) 1).putShort((short) 1);
        b.putShort((short) 5).putShort((short) 10).putShort((short) 20).putShort((short) 2).putShort((short) 2).putShort((short) 0);

        BaseArchive archive = NdsImage.open(tmp.newFile(), new String[]{"block"}, new byte[][]{b.array()}, new byte[0]);
        MapBlockTable table = new MapBlockTable(archive.getTree().getFile("/block"));

        // The test expects x 9 to fall inside the unscaled region, and x 10, one past tile 6 plus
        // width 4, to fall outside it.
        assertSame(table.regions[0], table.findRegion(false, (short) 9, (short) 4, (byte) 0, 2.5f));
        assertNull(table.findRegion(false, (short) 10, (short) 4, (byte) 0, 2.5f));
        // For the scaled region the kind argument must match: kind 5 finds it, while kind 4 at the
        // same spot finds nothing.
        assertSame(table.regions[1], table.findRegion(true, (short) 11, (short) 21, (byte) 5, 0f));
        assertNull(table.findRegion(true, (short) 11, (short) 21, (byte) 4, 0f));
    }

    @Test
    public void aTableWithoutRecordsFindsNoRegion() throws Exception {
        // A count of 0 and no records, for which findRegion gives null.
        ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0);

        BaseArchive archive = NdsImage.open(tmp.newFile(), new String[]{"block"}, new byte[][]{b.array()}, new byte[0]);
        MapBlockTable table = new MapBlockTable(archive.getTree().getFile("/block"));

        assertNull(table.findRegion(false, (short) 9, (short) 4, (byte) 0, 2.5f));
    }
}

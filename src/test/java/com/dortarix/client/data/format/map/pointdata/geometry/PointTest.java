/*
 * Writes one point record in little-endian order and checks which fields Point decodes from it and
 * that it consumes the whole 0x70-byte record.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class PointTest {
    @Test
    public void readsRecordAndDropsRepeatedValues() {
        ByteBuffer buf = ByteBuffer.allocate(0x70).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 4; i++) buf.putInt(i + 1);
        // The second 5 repeats the first, and it is read back as 0.
        for (int v : new int[]{5, 7, 5, 9}) buf.putInt(v);
        // Each shift is the raw int shifted right by 4: -32 gives -2, 0x35 (53) gives 3, 0 gives
        // 0, and 16 gives 1.
        for (int v : new int[]{-32, 0x35, 0, 16}) buf.putInt(v);
        // Each coordinate is a fraction over 65536 followed by a whole part: 2 + 0x8000/65536 =
        // 2.5, and -1 + 0 = -1.
        buf.putShort((short) 0x8000).putShort((short) 2);
        buf.putShort((short) 0).putShort((short) -1);
        buf.putShort((short) 0).putShort((short) 0);
        buf.putInt(3).put("spawn".getBytes());
        buf.rewind();

        Point p = new Point(4, buf);

        assertArrayEquals(new int[]{5, 7, 0, 9}, p.values);
        assertArrayEquals(new int[]{-2, 3, 0, 1}, p.shifts);
        assertEquals(2.5f, p.position.x, 0f);
        assertEquals(-1f, p.position.y, 0f);
        assertEquals(3, p.flags);
        assertEquals("spawn", p.name);
        // Only 69 bytes were written, yet reading ends at 0x70, so the zeros after the name belong
        // to the record.
        assertEquals(0x70, buf.position());
    }
}

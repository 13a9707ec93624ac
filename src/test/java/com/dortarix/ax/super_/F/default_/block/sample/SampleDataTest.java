/*
 * Builds a sample header of five channel words followed by offset data, and checks that a delta,
 * wide channel of count 8 stores only four values.
 */
package com.dortarix.ax.super_.F.default_.block.sample;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class SampleDataTest {
    @Test
    public void deltaAndWideChannelReadsHalfTheCount() {
        ByteBuffer buf = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
        // first channel: delta and wide bits, count 8, data at 20; the other four are constant
        buf.putInt(0xC0000000 | (8 << 16) | 20);
        for (int i = 0; i < 4; i++) buf.putInt(0x20000000);
        for (int v : new int[]{10, 20, 30, 40}) buf.putShort((short) v);
        buf.rewind();

        SampleData sample = new SampleData();
        sample.read(buf);
        sample.readOffsetData(buf);

        assertEquals(4, sample.volumeValues.length);
        // Index 4 gives the third stored value, 30, while odd index 3 gives 25, midway between 20
        // and 30.
        assertEquals(25, sample.getPan(3));
        assertEquals(30, sample.getPan(4));
    }
}

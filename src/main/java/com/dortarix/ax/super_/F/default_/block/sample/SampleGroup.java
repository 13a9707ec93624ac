/*
 * read() takes a 4-byte offset; readOffsetData() then skips an int, reads two signed shorts for
 * count and rate, and reads a SampleData table positioned from offset.
 */
package com.dortarix.ax.super_.F.default_.block.sample;

import com.badlogic.gdx.utils.Array;
import com.dortarix.app.data.format.files.records.RecordTable;
import com.dortarix.app.data.format.files.records.Record;

import java.nio.ByteBuffer;

public class SampleGroup extends Record {
    public int sampleCount;
    public int sampleRate;
    public Array<SampleData> samples;

    @Override
    public final void readOffsetData(ByteBuffer data) {
        data.getInt();
        // Signed, so a count above 32767 reads negative.
        sampleCount = data.getShort();
        sampleRate = data.getShort();
        samples = new RecordTable<>(data, SampleData.class, offset).records;
    }

    @Override
    public final void read(ByteBuffer data) {
        offset = data.getInt();
    }

}

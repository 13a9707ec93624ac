/*
 * read() takes only a 4-byte offset; readOffsetData() then checks a magic int, and on a match
 * reads version, counts and two name offsets, an Envelope table, and the instrument and sample
 * names. Name offsets are relative to offset. On a mismatch it prints the four bytes and leaves
 * every field unset.
 */
package com.dortarix.ax.super_.F.default_.block.module;

import com.badlogic.gdx.utils.Array;
import com.dortarix.app.data.format.files.records.BufferReaders;
import com.dortarix.app.data.format.files.records.RecordTable;
import com.dortarix.app.data.format.files.records.Record;

import java.nio.ByteBuffer;

public class ModuleHeader extends Record {
    public Array<String> sampleNames;
    public byte sampleCount;
    public Array<String> instrumentNames;
    public byte instrumentCount;
    public Array<Envelope> envelopes;
    public int formatVersion;
    public int instrumentNameOffset;
    public int sampleNameOffset;

    @Override
    public final void readOffsetData(ByteBuffer data) {
        if (data.getInt() != 1414529101) {
            // Steps back over the int just read so the same four bytes can be printed.
            data.position(data.position() - 4);
            var magic = new byte[4];
            data.get(magic);
            System.out.println("NOT MPT header: " + new String(magic).trim());
        } else {
            formatVersion = data.getShort() & 0xFFFF;
            instrumentCount = data.get();
            sampleCount = data.get();
            instrumentNameOffset = data.getShort() & 0xFFFF;
            sampleNameOffset = data.getShort() & 0xFFFF;
            envelopes = new RecordTable<>(data, Envelope.class, offset).records;
            // Jumps to offset plus the name offset, e.g. 0x100 plus 0x20 reads from 0x120.
            data.position(offset + instrumentNameOffset);
            instrumentNames = new Array<>(instrumentCount);
            for (var i = 0; i < instrumentCount; i++)
                instrumentNames.add(BufferReaders.readName(data));
            data.position(offset + sampleNameOffset);
            sampleNames = new Array<>(sampleCount);
            for (var i = 0; i < sampleCount; i++)
                sampleNames.add(BufferReaders.readName(data));
        }
    }

    @Override
    public final void read(ByteBuffer data) {
        offset = data.getInt();
    }
}

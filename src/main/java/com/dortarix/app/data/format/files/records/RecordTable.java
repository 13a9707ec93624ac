/*
 * Reads a table of records whose subclass is created by reflection, so T needs an accessible
 * no-argument constructor. The header gives a signed byte count; after skipping count+1 offset
 * ints and reading the global header, it reads count fixed records, then count 16-byte labels,
 * then follows each record's offset to read its extra data. The buffer ends positioned just after
 * the labels.
 */
package com.dortarix.app.data.format.files.records;

import com.badlogic.gdx.utils.Array;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class RecordTable<T extends Record> {
    public Array<T> records;
    private Class<T> elementClass;
    private byte count;
    private byte version;
    private int fileSize;
    private int dataOffset;
    private RecordTable<T>.RecordTableHeader header;

    public RecordTable(ByteBuffer buffer, Class<T> elementClass, int baseOffset) {
        this(buffer, elementClass, baseOffset, (byte) 0);
    }

    private RecordTable(ByteBuffer buffer, Class<T> elementClass, int baseOffset, byte ignored) {
        this.elementClass = elementClass;

        this.version = buffer.get();
        this.count = buffer.get();
        this.fileSize = buffer.getShort() & 0xFFFF;
        buffer.getShort();
        this.dataOffset = buffer.getShort() & 0xFFFF;

        // offset table (discarded)
        for (int i = 0; i < this.count + 1; i++) {
            // count+1 ints are consumed, so 4 records skip 20 bytes here.
            buffer.getInt();
        }

        // read the global header
        this.header = new RecordTableHeader();
        this.header.entryCount = buffer.getShort() & 0xFFFF;
        this.header.stride = buffer.getShort() & 0xFFFF;

        // read the records
        this.records = new Array<>();
        for (int i = 0; i < this.count; i++) {
            try {
                // A failed instantiation is printed and that record is left out of records.
                T record = elementClass.newInstance();
                record.read(buffer);
                this.records.add(record);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < this.count; i++) {
            byte[] str = new byte[16];
            buffer.get(str);
            // Labels pair with records in the order the records were read above.
            this.records.get(i).label = new String(str).trim();
        }

        // Saved so the caller resumes right after the labels, wherever the offset data lies.
        int tempPosition = buffer.position();
        for (int i = 0; i < this.count; i++) {
            Record record = this.records.get(i);
            if (record.offset >= 0) {
                // The offset a record read is taken as relative to baseOffset and overwritten with
                // the absolute position: 0x40 with baseOffset 0x1000 becomes 0x1040.
                record.offset += baseOffset;
                ((Buffer) buffer).position(record.offset);
                record.readOffsetData(buffer);
            }
        }
        ((Buffer) buffer).position(tempPosition);
    }

    public final class RecordTableHeader {
        public int entryCount;
        public int stride;
    }
}

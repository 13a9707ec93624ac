/*
 * Treats the track block as a Region and reads its 64-byte header: magic, one ignored int, eight
 * list offsets and 24 skipped bytes. It then parses a RecordList at each offset, using a fixed
 * record type for each slot. All offsets count from the start of the track block. Every record
 * subclass reads a fixed layout from its offset, except IndexRecord, whose length depends on its
 * pair count.
 */
package com.dortarix.ax.super_.archive.table;

import com.dortarix.ax.super_.archive.ArchiveFile;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class TrackTable extends Region {
    private byte[] magic;
    public RecordList<Record>[] tables;

    public TrackTable(ArchiveFile archive) {
        super(archive, archive.trackOffset, archive.trackSize);
        ByteBuffer buffer = this.slice();
        this.magic = new byte[4];
        buffer.get(this.magic);
        // This int is read only to step past it.
        buffer.getInt();
        int[] offsets = new int[8];

        int i;
        for (i = 0; i < 8; ++i) {
            offsets[i] = buffer.getInt();
        }

        ((Buffer) buffer).position(buffer.position() + 24);
        // Slot i in tables always holds records of recordTypes[i], so the order of this array
        // fixes which list has which type.
        Class[] recordTypes = new Class[]{TrackTable.HeaderRecord.class, TrackTable.PairRecord.class, TrackTable.EnvelopeRecord.class, TrackTable.RangeRecord.class, TrackTable.SizeRecord.class, TrackTable.IndexRecord.class, TrackTable.MatrixRecord.class, TrackTable.FlagRecord.class};
        this.tables = new RecordList[8];

        for (i = 0; i < 8; ++i) {
            ((Buffer) buffer).position(offsets[i]);

            // If a record cannot be created reflectively, the stack trace is printed and that slot
            // stays null, so callers must handle a null list.
            try {
                this.tables[i] = new RecordList(buffer, recordTypes[i]);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A count, that many int offsets, then one record of type T read at each offset. Records are
     * created through Class.newInstance, so each record type needs an accessible no-argument
     * constructor.
     */
    public static final class RecordList<T extends TrackTable.Record> {
        public int count;
        public int[] offsets;
        public T[] items;

        public RecordList(ByteBuffer buffer, Class<T> type) throws IllegalAccessException, InstantiationException {
            this.count = buffer.getInt();
            if (this.count < 0 || this.count > buffer.remaining() / 4) {
                throw new BufferUnderflowException();
            }
            this.offsets = new int[this.count];
            // Java cannot create a generic array, so a Record array is made and cast to T[].
            this.items = (T[]) new Record[this.count];

            int i;
            for (i = 0; i < this.count; ++i) {
                this.offsets[i] = buffer.getInt();
            }

            for (i = 0; i < this.count; ++i) {
                this.items[i] = type.newInstance();
                // An IndexRecord at offset 0 is created but not read, leaving pairCount at 0 and
                // pairs null.
                if (this.offsets[i] != 0 || type != TrackTable.IndexRecord.class) {
                    ((Buffer) buffer).position(this.offsets[i]);
                    this.items[i].read(buffer);
                }
            }

        }
    }

    /**
     * 12 bytes: id, param, flag, mode, type, then 5 skipped bytes.
     */
    public static class FlagRecord extends TrackTable.Record {
        public byte mode;
        public byte flag;
        public short id;
        public short param;
        public byte type;

        @Override
        final void read(ByteBuffer buffer) {
            this.id = buffer.getShort();
            this.param = buffer.getShort();
            this.flag = buffer.get();
            this.mode = buffer.get();
            this.type = buffer.get();
            ((Buffer) buffer).position(buffer.position() + 5);
        }
    }

    /**
     * 24 bytes: a mode byte, 16 matrix bytes and 7 skipped bytes.
     */
    public static class MatrixRecord extends TrackTable.Record {
        public byte mode;
        public byte[] matrix;

        @Override
        final void read(ByteBuffer buffer) {
            this.mode = buffer.get();
            this.matrix = new byte[16];
            buffer.get(this.matrix);
            ((Buffer) buffer).position(buffer.position() + 7);
        }
    }

    /**
     * A pair count followed by that many 8-byte pairs, so its length varies with the count.
     */
    public static class IndexRecord extends TrackTable.Record {
        public int pairCount;
        public TrackTable.IndexRecord.IndexPair[] pairs;

        @Override
        final void read(ByteBuffer buffer) {
            this.pairCount = buffer.getInt();
            // A count the remaining bytes cannot hold at 8 bytes a pair throws before the array is
            // allocated.
            if (this.pairCount < 0 || this.pairCount > buffer.remaining() / 8) {
                throw new BufferUnderflowException();
            }
            this.pairs = new TrackTable.IndexRecord.IndexPair[this.pairCount];

            for (int i = 0; i < this.pairCount; ++i) {
                this.pairs[i] = new TrackTable.IndexRecord.IndexPair(buffer.getInt(), buffer.getInt());
            }

        }

        public static final class IndexPair {
            public int first;
            public int second;

            public IndexPair(int first, int second) {
                this.first = first;
                this.second = second;
            }
        }
    }

    /**
     * 8 bytes: a mode byte, 3 skipped bytes and an int size.
     */
    public static class SizeRecord extends TrackTable.Record {
        public byte sizeMode;
        public int size;

        @Override
        final void read(ByteBuffer buffer) {
            this.sizeMode = buffer.get();
            ((Buffer) buffer).position(buffer.position() + 3);
            this.size = buffer.getInt();
        }
    }

    /**
     * 4 bytes: the start comes first in the data, then the end.
     */
    public static class RangeRecord extends TrackTable.Record {
        public short rangeEnd;
        public short rangeStart;

        @Override
        final void read(ByteBuffer buffer) {
            this.rangeStart = buffer.getShort();
            this.rangeEnd = buffer.getShort();
        }
    }

    /**
     * 12 bytes: attack, decay and four level shorts.
     */
    public static class EnvelopeRecord extends TrackTable.Record {
        public short attack;
        public short decay;
        public short[] levels;

        @Override
        final void read(ByteBuffer buffer) {
            this.attack = buffer.getShort();
            this.decay = buffer.getShort();
            this.levels = new short[4];

            for (int i = 0; i < 4; ++i) {
                this.levels[i] = buffer.getShort();
            }
        }
    }

    /**
     * 4 bytes: the pitch comes before the fine tune in the data.
     */
    public static class PairRecord extends TrackTable.Record {
        public short fineTune;
        public short pitch;

        @Override
        final void read(ByteBuffer buffer) {
            this.pitch = buffer.getShort();
            this.fineTune = buffer.getShort();
        }
    }

    /**
     * 12 bytes: delay, 2 skipped bytes, length, then the volume, bank, program and pan bytes, and
     * 2 more skipped bytes.
     */
    public static class HeaderRecord extends TrackTable.Record {
        public byte bank;
        public byte volume;
        public byte pan;
        public short length;
        public short delay;
        public byte program;

        @Override
        final void read(ByteBuffer buffer) {
            this.delay = buffer.getShort();
            ((Buffer) buffer).position(buffer.position() + 2);
            this.length = buffer.getShort();
            this.volume = buffer.get();
            this.bank = buffer.get();
            this.program = buffer.get();
            this.pan = buffer.get();
            ((Buffer) buffer).position(buffer.position() + 2);
        }
    }

    /**
     * read starts at the buffer's current position, which RecordList sets to the record's offset,
     * and leaves the buffer just past the record.
     */
    public abstract static class Record {
        abstract void read(ByteBuffer buffer);
    }
}

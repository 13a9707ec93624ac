/*
 * Parses an event script from an archive entry, starting at a given byte offset. A five-int header
 * there gives positions for a type short, an entry list and a block table, plus the block count.
 * Those positions are absolute and become buffer positions by subtracting the entry's flags value.
 * The constructor reads the type, then the entries, then each block, and each block loads its
 * nested arrays as soon as it is created.
 */
package com.dortarix.ax.super_.F.at.sprite;

import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.super_.F.texture.ArchiveEntry;
import com.dortarix.ax.super_.archive.sound.SoundArchive;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class EventScript {
    private int offset;

    private int tableOffset;
    private int entriesOffset;
    private int blockOffset;
    private int arrayOffset;
    private int blockCount;
    private ScriptBlock[] blocks;

    private SoundArchive archive;
    ArchiveEntry file;

    public com.badlogic.gdx.utils.Array<ScriptEntry> scriptEntries = new com.badlogic.gdx.utils.Array<ScriptEntry>();
    public short entryType = 0;

    public EventScript(SoundArchive archive, ArchiveEntry file, int offset) {
        this.archive = archive;
        this.file = file;
        this.offset = offset;

        final ByteBuffer buf = file.file.openBuffer(false);

        ((Buffer) buf).position(offset);

        // Only the starting offset is used as a raw buffer position. Every position read from here
        // on is adjusted by file.flags before seeking.
        tableOffset = buf.getInt();
        entriesOffset = buf.getInt();
        blockOffset = buf.getInt();
        arrayOffset = buf.getInt();

        blockCount = buf.getInt();
        blocks = new ScriptBlock[blockCount];

        ((Buffer) buf).position(tableOffset - file.flags);
        entryType = buf.getShort();

        ((Buffer) buf).position(entriesOffset - file.flags);

        // Entries end at opcode 18, reading at most 1000
        for (int i = 0; i < 1000; i++) {
            // Each entry takes 40 bytes: an int opcode, an int operand, a short flags and a
            // 30-byte payload. The terminating entry with opcode 18 is consumed but not stored.
            ScriptEntry scriptEntry = new ScriptEntry(buf);
            if (scriptEntry.opcode == 18) {
                break;
            }
            scriptEntries.add(scriptEntry);
        }

        ((Buffer) buf).position(arrayOffset - file.flags);

        for (int i = 0; i < blockCount; ++i) {
            // Each descriptor is 8 bytes: an int table position and two shorts. Java evaluates
            // arguments left to right, so the fields are read in that layout order.
            blocks[i] = new ScriptBlock(buf.getInt(), buf.getShort(), buf.getShort());
            blocks[i].loadArrays();
        }
    }

    public final class ScriptEntry {
        public int opcode;
        public int operand;
        public short flags;
        public byte[] payload;

        public ScriptEntry(ByteBuffer buf) {
            opcode = buf.getInt();
            operand = buf.getInt();
            flags = buf.getShort();
            payload = new byte[30];
            buf.get(payload);
        }
    }

    public final class ScriptBlock {
        private int tableOffset;
        private short count;
        private short size;
        private ScriptArray[][] arrays;

        protected ScriptBlock(int tableOffset, short count, short size) {
            this.tableOffset = tableOffset;
            this.count = count;
            this.size = size;

            arrays = new ScriptArray[count][];
        }

        public final void loadArrays() {
            // Each level of the walk reads through its own buffer variable. tableBuf steps through
            // the outer (position, length) pairs, arrayTableBuf through the (offset, count) pairs
            // of one slot, and scriptBuf is repositioned by every ScriptArray.
            final ByteBuffer tableBuf = file.file.openBuffer(false);
            final ByteBuffer arrayTableBuf = file.file.openBuffer(false);
            final ByteBuffer scriptBuf = file.file.openBuffer(false);

            ((Buffer) tableBuf).position(tableOffset - file.flags);

            for (int i = 0; i < count; ++i) {
                int offset = tableBuf.getInt();
                int len = tableBuf.getInt();

                // The length read for slot i sets how many arrays that slot holds; a length of 0
                // leaves an empty array.
                arrays[i] = new ScriptArray[len];

                ((Buffer) arrayTableBuf).position(offset - file.flags);

                for (int j = 0; j < len; ++j) {
                    int off = arrayTableBuf.getInt();
                    int cnt = arrayTableBuf.getInt();

                    arrays[i][j] = new ScriptArray(off, cnt, scriptBuf);
                }
            }
        }
    }

    public final class ScriptArray {
        public int[] values;

        public ScriptArray(int offset, int count, ByteBuffer buf) {
            values = new int[count];

            ((Buffer) buf).position(offset - file.flags);

            for (int i = 0; i < count; i++) {
                // Values are stored as ints but read as signed shorts, so each takes two bytes and
                // may be negative; a count of 3 reads 6 bytes.
                values[i] = buf.getShort();
            }
        }
    }
}

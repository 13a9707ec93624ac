/*
 * Reads the entry list at the archive's listOffset: a 4-byte signature, a version, a count, then
 * 16-byte records. Each record becomes a Region over the archive's data.
 */
package com.dortarix.ax.super_.archive.table;

import com.dortarix.ax.super_.archive.ArchiveFile;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class EntryList {
    public byte[] signature;
    public int version;
    public Region[] entries;
    public int count;

    public EntryList(ArchiveFile archive) {
        ByteBuffer buffer = archive.newLittleEndianBuffer();
        ((Buffer) buffer).position(archive.listOffset);
        this.signature = new byte[4];
        buffer.get(this.signature);
        this.version = buffer.getInt();
        this.count = buffer.getInt();
        // Each entry takes 16 bytes, so a negative count, or one larger than the bytes left allow,
        // is rejected before the array is allocated.
        if (this.count < 0 || this.count > buffer.remaining() / 16) {
            throw new BufferUnderflowException();
        }
        this.entries = new Region[this.count];

        for(int i = 0; i < this.count; ++i) {
            // Java evaluates arguments left to right, so the first int is the offset and the
            // second is the size. The 8 bytes after them are skipped.
            this.entries[i] = new Region(archive, buffer.getInt(), buffer.getInt());
            ((Buffer) buffer).position(buffer.position() + 8);
        }

    }
}

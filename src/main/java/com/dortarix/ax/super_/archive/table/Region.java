/*
 * Describes a byte range of an archive by offset and size. It hands out fresh little-endian views
 * of that range, so each reader gets its own position starting at 0.
 */
package com.dortarix.ax.super_.archive.table;

import com.dortarix.ax.super_.archive.ArchiveFile;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Region {
    private ArchiveFile archive;
    public int size;
    private int offset;

    public Region(ArchiveFile archive, int offset, int size) {
        this.archive = archive;
        this.offset = offset;
        this.size = size;
    }

    /**
     * Example: offset 100 and size 50 on 120 bytes of data give a limit of min(120, 150) = 120, so
     * the slice is 20 bytes long.
     */
    public final ByteBuffer slice() {
        ByteBuffer buffer = this.archive.newLittleEndianBuffer();
        ((Buffer) buffer).position(this.offset);
        // A size of zero or less leaves the limit at the end of the archive data, so the slice
        // runs from offset to the end.
        if (this.size > 0) {
            ((Buffer) buffer).limit(Math.min(buffer.limit(), this.offset + this.size));
        }

        // slice() returns a big-endian buffer, so the order is set again.
        return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}

/*
 * Parses a count, then that many int offsets, then a NUL-terminated string at each offset. Offsets
 * count from byte 0 of the buffer passed in. The no-argument constructor gives an empty table,
 * which StringTable uses as a placeholder.
 */
package com.dortarix.ax.super_.archive.table;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class NameTable {
    public String[] names;

    public NameTable() {
        this.names = new String[0];
    }

    public NameTable(ByteBuffer buffer) {
        int count = buffer.getInt();
        // Each offset takes 4 bytes, so a count the remaining bytes cannot hold throws before the
        // arrays are allocated.
        if (count < 0 || count > buffer.remaining() / 4) {
            throw new BufferUnderflowException();
        }
        int[] nameOffsets = new int[count];
        this.names = new String[count];

        int i;
        for (i = 0; i < count; ++i) {
            nameOffsets[i] = buffer.getInt();
        }

        for (i = 0; i < count; ++i) {
            // An offset of 0 means the entry has no name, and it becomes the empty string.
            if (nameOffsets[i] != 0) {
                StringBuilder builder = new StringBuilder();
                ((Buffer) buffer).position(nameOffsets[i]);

                char c;
                // Each byte becomes one char with no charset decoding. Reading stops at the first
                // zero byte, or throws BufferUnderflowException if the buffer ends first.
                while ((c = (char) buffer.get()) != 0) {
                    builder.append(c);
                }

                // Surrounding whitespace is trimmed, so a name of only spaces becomes empty.
                this.names[i] = builder.toString().trim();
            } else {
                this.names[i] = "";
            }
        }

    }
}

/*
 * Extends NameTable with 8-byte records, each pairing a name offset with an offset to a nested
 * NameTable. Every entry gets a name and a child, even when the stored offsets are zero.
 */
package com.dortarix.ax.super_.archive.table;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class StringTable extends NameTable {
    public NameTable[] children;

    /**
     * The superclass no-argument constructor runs first and sets names to an empty array, which
     * this constructor then replaces.
     */
    public StringTable(ByteBuffer buffer) {
        int count = buffer.getInt();
        // Each record is 8 bytes, so the limit is remaining / 8.
        if (count < 0 || count > buffer.remaining() / 8) {
            throw new BufferUnderflowException();
        }
        int[] nameOffsets = new int[count];
        int[] childOffsets = new int[count];
        this.names = new String[count];
        this.children = new NameTable[count];

        int i;
        for (i = 0; i < count; ++i) {
            nameOffsets[i] = buffer.getInt();
            childOffsets[i] = buffer.getInt();
        }

        for (i = 0; i < count; ++i) {
            if (nameOffsets[i] != 0) {
                StringBuilder builder = new StringBuilder();
                ((Buffer) buffer).position(nameOffsets[i]);

                char c;
                while ((c = (char) buffer.get()) != 0) {
                    builder.append(c);
                }

                this.names[i] = builder.toString().trim();
            } else {
                // An entry with no name offset gets a name built from its index, for example
                // SEQARC_3 for the fourth entry.
                this.names[i] = "SEQARC_" + String.valueOf(i);
            }

            // A zero child offset gives an empty NameTable rather than null, so children[i].names
            // can always be read.
            if (childOffsets[i] == 0) {
                this.children[i] = new NameTable();
            } else {
                ((Buffer) buffer).position(childOffsets[i]);
                this.children[i] = new NameTable(buffer);
            }
        }
    }
}

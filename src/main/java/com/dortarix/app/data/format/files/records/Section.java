/*
 * Reads a tagged block: an int tag first, and only when it equals the expected tag do the header
 * shorts, the flags int and length ints of values follow and valid get set. On a mismatch only the
 * tag's four bytes are consumed, values stays null and valid stays false.
 */
package com.dortarix.app.data.format.files.records;

import java.nio.ByteBuffer;

public final class Section {
    public int width;
    public int height;
    public int flags;
    public int itemCount;
    public int length;
    public int[] values;
    public boolean valid = false;

    public Section(ByteBuffer buffer, int tag) {
        int version = buffer.getInt();
        if (version == tag) {
            this.width = buffer.getShort() & 0xFFFF;
            this.height = buffer.getShort() & 0xFFFF;
            this.flags = buffer.getInt();
            this.itemCount = buffer.getShort() & 0xFFFF;
            this.length = buffer.getShort() & 0xFFFF;

            // length is an unsigned short, so up to 65535 ints can be read.
            this.values = new int[length];
            for (int i = 0; i < length; i++)
                this.values[i] = buffer.getInt();
            this.valid = true;
        }
    }
}

/*
 * Wraps a section holding an int count, an int type and count fixed-size float records. The type
 * picks the record stride: 65792 gives 24 bytes, 65793 gives 36 and 65536 gives 12. An unknown
 * type, or a body size other than count times stride, throws.
 */
package com.dortarix.ax.super_.F.at.sprite;

import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

public final class FloatTable {
    private ByteBuffer buf;
    private int stride;

    public int count;

    public FloatTable(Section section) {
        buf = section.openBuffer(false);

        count = buf.getInt();

        int type = buf.getInt();

        if (type == 65792) {
            stride =  24;
        }
        else if (type == 65793) {
            stride = 36;
        }
        else if (type == 65536) {
            stride = 12;
        }
        else {
            throw new RuntimeException();
        }

        if (buf.remaining() != count * stride) {
            throw new RuntimeException();
        }
    }

    public final float getValue(int num, int index) {
        if (index >= count) index = count - 1;

        // Uses an absolute read, so the buffer position never moves. For example, stride 24, index
        // 2 and num 1 read at 8+48+4 = 60. Indices past the end read the last record.
        return buf.getFloat(8 + index * stride + (num * 4));
    }
}

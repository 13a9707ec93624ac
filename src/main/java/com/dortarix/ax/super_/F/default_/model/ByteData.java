/*
 * Holds a byte array with a tag and bookkeeping fields, wrapping the bytes on demand as a
 * little-endian buffer.
 */
package com.dortarix.ax.super_.F.default_.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteData {
    String tag;
    public int offset;
    public int length;
    public int count;
    byte[] bytes = null;
    public int cursor = 0;
    private ByteBuffer buffer = null;

    public final ByteBuffer toBuffer() {
        if (bytes == null) return null;
        if (buffer == null)
            buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The cached buffer is rewound on every call, so callers share one position and must not
        // expect it to persist.
        buffer.position(0);
        return buffer;
    }
}

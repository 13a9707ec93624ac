/*
 * Reads a header as an int size followed by a short count, six bytes in the buffer's byte order;
 * reserved is never read and stays 0.
 */
package com.dortarix.core.model.format;

import java.nio.ByteBuffer;

public final class PacketHeader {
    public int size;
    private int reserved;
    public short count;

    private PacketHeader(int size, short count) {
        this.size = size;
        this.reserved = 0;
        this.count = count;
    }

    public static PacketHeader read(ByteBuffer buffer) {
        return new PacketHeader(buffer.getInt(), buffer.getShort());
    }
}

/*
 * Reads the fields in declaration order from the buffer's current position, using whatever byte
 * order the buffer already has; byteOrder is stored, not applied.
 */
package com.dortarix.client.assets.format.data;

import java.nio.ByteBuffer;

/**
 * The 16-byte header that starts every data file in the archives: a four-letter magic, the
 * byte-order mark, a version, the file size, the header size and the number of blocks. Reading
 * it leaves the buffer at the first block.
 */
public final class Header {
    public final byte[] magic = new byte[4];
    public final int byteOrder;
    public final int version;
    public final int fileSize;
    public final int headerSize;
    public final int blockCount;

    public Header(ByteBuffer buffer) {
        buffer.get(magic);
        // 16-bit fields are masked to unsigned, so 0xFFFF reads as 65535, not -1.
        byteOrder = buffer.getShort() & 0xFFFF;
        version = buffer.getShort() & 0xFFFF;
        fileSize = buffer.getInt();
        headerSize = buffer.getShort() & 0xFFFF;
        blockCount = buffer.getShort() & 0xFFFF;
    }
}

/*
 * Reads sixteen bytes in order (int magic, two shorts, int size, two shorts) from the buffer's
 * position, advancing it and using the buffer's byte order.
 */
package com.dortarix.ax.super_.format.default_;

public final class Header {
    public int magic;
    public short versionMajor;
    public short versionMinor;
    public int dataSize;
    public short entryCount;
    public short flags;

    public Header(java.nio.ByteBuffer buf) {
        this.magic = buf.getInt();
        this.versionMajor = buf.getShort();
        this.versionMinor = buf.getShort();
        this.dataSize = buf.getInt();
        this.entryCount = buf.getShort();
        this.flags = buf.getShort();
    }
}

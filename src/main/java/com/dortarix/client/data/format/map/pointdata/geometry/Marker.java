/*
 * Parses a 36-byte marker record: an int id, four shorts, four 16.16 fixed-point values (each a
 * fraction short then an integer short) and two trailing ints. PointData reads these back to back
 * at a 0x24 stride, starting at its third table offset.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import java.nio.ByteBuffer;

public final class Marker
{
    public int index;

    private ByteBuffer buffer;

    private int startPosition;

    public int id;

    public short sizeX;

    public short sizeY;

    public short sizeZ;

    public short kind;

    public float x;

    public float y;

    public float z;

    public float w;

    public int extraA;

    public int extraB;

    protected Marker()
    {

    }

    /**
     * Reading starts at the buffer's current position and advances it by 36 bytes. The index is
     * the record's position in the table and is not read from the buffer.
     */
    public Marker(int index, ByteBuffer buffer)
    {
        this.index = index;
        this.buffer = buffer;
        this.startPosition = buffer.position();
        this.id = buffer.getInt();
        this.sizeX = buffer.getShort();
        this.sizeY = buffer.getShort();
        this.sizeZ = buffer.getShort();
        this.kind = buffer.getShort();
        // 16.16 fixed point values: fraction first, then integer part.
        this.x = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        this.y = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        this.z = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        this.w = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        this.extraA = buffer.getInt();
        this.extraB = buffer.getInt();
    }
}

/*
 * Parses a 36-byte curve record: an int index, three 16.16 fixed-point offsets of two shorts each,
 * and 20 skipped bytes. PointData reads one of these per line, in line order.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAttribute;

public final class LineCurve
{

    @XmlAttribute
    public byte layer;

    private ByteBuffer buffer;

    private int startPosition;

    @XmlAttribute
    public int index;

    @XmlAttribute
    public float offsetX;

    @XmlAttribute
    public float offsetY;

    @XmlAttribute
    public float offsetZ;

    protected LineCurve()
    {

    }

    public LineCurve(byte layer, ByteBuffer buffer)
    {
        this.layer = layer;
        this.buffer = buffer;
        this.startPosition = buffer.position();
        this.index = buffer.getInt();

        // 16.16 fixed point values: fraction first, then integer part.
        this.offsetX = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        // Java evaluates the left operand first, so the masked fraction is read before the signed
        // integer part. For example, fraction 0x8000 and integer -3 give 0.5 + -3 = -2.5.
        this.offsetY = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        this.offsetZ = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();

        ((Buffer) buffer).position(buffer.position() + 20);
    }
}

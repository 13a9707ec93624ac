/*
 * Parses a 16-byte header record from a ByteBuffer in the buffer's current byte order. The record
 * holds a short mode, a type byte, an extra byte, five replacement ids and two padding bytes.
 */
package com.dortarix.ax.pointdata;

import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public final class PointHeader
{
    @XmlAttribute
    public byte version;

    @XmlAttribute
    public short mode;

    @XmlAttribute
    public byte type;

    @XmlAttribute
    public byte extra;

    @XmlElement(name = "replacement_id")
    public short[] replacementIds = new short[5];

    public PointHeader()
    {

    }

    public PointHeader(ByteBuffer buffer)
    {
        // The version is never read from the buffer, so every parsed header reports 2.
        this.version = 2;
        this.mode = buffer.getShort();
        this.type = buffer.get();
        this.extra = buffer.get();

        for (int index = 0; index < this.replacementIds.length; index++)
        {
            this.replacementIds[index] = buffer.getShort();
        }

        // Consuming the padding makes the next read start just after the 16-byte record.
        buffer.getShort(); // Padding.
    }
}

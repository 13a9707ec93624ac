/*
 * Parses a 72-byte line record from a ByteBuffer: six ints followed by a 48-byte name. This
 * matches the 0x48 stride PointData uses for its line table. The caller supplies the layer as the
 * record's position in that table, and the start position is noted before reading.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAttribute;

public final class Line
{
    @XmlAttribute
    public byte layer;

    private ByteBuffer buffer;

    private int startPosition;

    @XmlAttribute
    public int firstIndex;

    @XmlAttribute
    public int secondIndex;

    @XmlAttribute
    public int thirdIndex;

    @XmlAttribute
    public int width;

    @XmlAttribute
    public int height;

    @XmlAttribute
    public int flags;

    /**
     * Name stored as a fixed 48 byte field.
     */
    @XmlAttribute
    public String name;

    protected Line()
    {

    }

    public Line(byte layer, ByteBuffer buffer)
    {
        this.layer = layer;
        this.buffer = buffer;
        this.startPosition = buffer.position();
        this.firstIndex = buffer.getInt();
        this.secondIndex = buffer.getInt();
        this.thirdIndex = buffer.getInt();
        this.width = buffer.getInt();
        this.height = buffer.getInt();
        this.flags = buffer.getInt();
        byte[] nameData = new byte[48];
        buffer.get(nameData);
        // new String decodes with the platform default charset. trim then drops leading and
        // trailing characters up to U+0020, which removes the zero bytes padding a short name.
        this.name = new String(nameData).trim();
    }
}

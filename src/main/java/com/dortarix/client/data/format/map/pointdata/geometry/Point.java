/*
 * Parses a 112-byte point record, matching the 0x70 stride in PointData. The record holds four
 * bytes each padded to four, four ints with repeated non-zero values cleared, and four ints
 * shifted right by four bits. These are followed by a 16.16 fixed-point position, an int of flags
 * and a 48-byte name. Only the second constructor reads from the buffer; the no-argument one
 * leaves defaults for JAXB unmarshalling.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.bt.adapter.Vector3Adapter;

import gnu.trove.set.hash.TIntHashSet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public final class Point
{
    @XmlElement
    public byte[] bytes = new byte[4];

    @XmlElement
    public int[] values = new int[4];

    @XmlElement
    public int[] shifts = new int[4];

    @XmlElement
    @XmlJavaTypeAdapter(Vector3Adapter.class)
    public Vector3 position;

    @XmlAttribute
    public int index;

    private ByteBuffer buffer;

    private int startPosition;

    @XmlAttribute
    public int flags;

    /**
     * Name stored as a fixed 48 byte field.
     */
    @XmlAttribute
    public String name;

    protected Point()
    {

    }

    public Point(int index, ByteBuffer buffer)
    {
        this.index = index;
        this.buffer = buffer;
        this.startPosition = buffer.position();

        for (int loop = 0; loop < 4; loop++)
        {
            this.bytes[loop] = buffer.get();

            // Skip 3 padding bytes.
            ((Buffer) buffer).position(buffer.position() + 3);
        }

        // Zero is never replaced, so several zero entries can remain; for example, 7, 7, 0, 3
        // becomes 7, 0, 0, 3.
        TIntHashSet valueSet = new TIntHashSet();    // Values seen so far; repeated non-zero values are replaced by 0.
        int temp;

        for (int loop = 0; loop < 4; loop++)
        {
            temp = buffer.getInt();

            if (temp != 0 && valueSet.contains(temp))    // If non-zero and already recorded:
            {
                temp = 0;    // Set to 0.
            }

            valueSet.add(temp);    // Insert into set.

            this.values[loop] = temp;
        }

        for (int loop = 0; loop < 4; loop++)
        {
            // The arithmetic shift keeps the sign and rounds toward negative infinity: 0x35
            // becomes 3 and -20 becomes -2.
            this.shifts[loop] = buffer.getInt() >> 4;
        }

        // 16.16 fixed point values: fraction first, then integer part.
        float x = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        float y = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        float z = (float) (buffer.getShort() & 0xFFFF) / 0x10000 + buffer.getShort();
        // Each coordinate takes a fraction short and then an integer short; a fraction of 0x4000
        // with integer 2 gives 2.25.
        this.position = new Vector3(x, y, z);

        this.flags = buffer.getInt();

        byte[] nameData = new byte[48];
        buffer.get(nameData);
        // The platform default charset decodes the name, and trim strips its zero padding.
        this.name = new String(nameData).trim();
    }
}

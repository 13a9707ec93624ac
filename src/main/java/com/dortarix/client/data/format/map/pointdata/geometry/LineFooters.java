/*
 * Reads an int count followed by that many LineFooter records. The footers are read strictly in
 * sequence because each one's size depends on its own width and height.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public final class LineFooters
{
    @XmlAttribute
    private short layerIndex;

    /**
     * The number of line footers that follow.
     */
    @XmlAttribute
    private int count;

    private ByteBuffer buffer;

    private int startPosition;

    @XmlElement(name = "line_footer")
    protected LineFooter[] lineFooters;

    protected LineFooters()
    {

    }

    public LineFooters(ByteBuffer buffer, short layerIndex)
    {
        this.layerIndex = layerIndex;
        this.count = buffer.getInt();
        this.buffer = buffer;
        this.startPosition = buffer.position();
        this.lineFooters = new LineFooter[this.count];

        for (int index = 0; index < this.count; index++)
        {
            // The footer's layer is its position cast to byte, so positions above 127 wrap;
            // position 286, for instance, also becomes 30 and gets the special columns.
            lineFooters[index] = new LineFooter(layerIndex, (byte) index, buffer);
        }
    }

    /**
     * A layer outside 0 to count - 1 throws ArrayIndexOutOfBoundsException.
     */
    public final LineFooter getLineFooter(int layer)
    {
        return lineFooters[layer];
    }
}

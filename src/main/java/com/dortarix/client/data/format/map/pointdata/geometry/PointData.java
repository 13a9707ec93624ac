/*
 * Parses a point-data section into four tables: points, lines, markers and line curves. After a
 * magic number, the header holds absolute offsets, and the buffer's position is moved to each
 * table's offset before reading it. The first three counts come from the gap between consecutive
 * offsets divided by the record size, while the curves reuse the line count. tileTypeIndex is a
 * separate static lookup from tile type codes to dense indexes.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import com.dortarix.ax.super_.format.default_.Section;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PointData
{
    private static final Logger LOG = LoggerFactory.getLogger(PointData.class);

    private ByteBuffer buffer;

    @XmlAttribute
    private short layer;

    @XmlElement(name = "point")
    @XmlElementWrapper
    public Point[] points;

    @XmlElement(name = "line")
    @XmlElementWrapper
    public Line[] lines;

    /**
     * Each marker is 0x24 bytes.
     */
    public Marker[] markers;

    @XmlElement(name = "line_curve")
    @XmlElementWrapper
    public LineCurve[] lineCurves;

    protected PointData()
    {

    }

    public PointData(short layer, Section section)
    {
        this.buffer = section.openBuffer(false);
        this.layer = layer;

        // Magic number.
        if (this.buffer.getInt() != 0x54C52)
        {
            LOG.info(section.name + " Not a valid pointdata file.");

            this.points = new Point[0];
            this.lines = new Line[0];
            this.markers = new Marker[0];
            this.lineCurves = new LineCurve[0];
        }
        else
        {
            // The header is eight ints (32 bytes including the magic). The second, seventh and
            // eighth ints are read only to move past them.
            this.buffer.getInt();

            int pointsOffset = this.buffer.getInt();

            int linesOffset = this.buffer.getInt();

            int guideRowsOffset = this.buffer.getInt();

            int lineCurvesOffset = this.buffer.getInt();

            this.buffer.getInt();
            this.buffer.getInt();

            ((Buffer) this.buffer).position(pointsOffset);

            // Integer division drops any remainder, so gaps of 0x1C0 and 0x1C8 bytes both give 4
            // points. Offsets in the wrong order give a negative count, and the allocation then
            // throws NegativeArraySizeException.
            int pointCount = (linesOffset - pointsOffset) / 0x70;    // Each point is 0x70 bytes.
            this.points = new Point[pointCount];

            for (int index = 0; index < pointCount; index++)
            {
                this.points[index] = new Point(index, this.buffer);
            }

            int lineCount = (guideRowsOffset - linesOffset) / 0x48;    // Each line is 0x48 bytes.

            // Line indexes are stored as bytes.
            if (lineCount > 127)
            {
                // Above 127, the byte loop counters below would wrap to -128 before reaching
                // lineCount. The section is therefore rejected with an unchecked exception that
                // carries no message.
                throw new RuntimeException();
            }

            this.lines = new Line[lineCount];

            ((Buffer) this.buffer).position(linesOffset);

            for (byte index = 0; index < lineCount; index++)
            {
                this.lines[index] = new Line(index, this.buffer);
            }

            // Markers fill the range between the third and fourth offsets at 0x24 bytes each. For
            // example, a 0x90-byte gap gives 4 markers.
            int guideRowCount = (lineCurvesOffset - guideRowsOffset) / 0x24;

            this.markers = new Marker[guideRowCount];
            ((Buffer) this.buffer).position(guideRowsOffset);

            for (int index = 0; index < guideRowCount; index++)
            {
                this.markers[index] = new Marker(index, this.buffer);
            }

            // One curve per line.
            this.lineCurves = new LineCurve[lineCount];
            ((Buffer) this.buffer).position(lineCurvesOffset);

            for (byte index = 0; index < lineCount; index++)
            {
                this.lineCurves[index] = new LineCurve(index, this.buffer);
            }
        }
    }

    /**
     * Only layer 2 has a mapping, whose listed codes map to indexes 0 through 16, with 0xF1 to
     * 0xF4 all sharing 10. Any other layer or unlisted code returns -1; for example, (2, 0x153)
     * gives 14 and (3, 0x24) gives -1.
     */
    public static short tileTypeIndex(byte layer, short tileType)
    {
        short value = -1;

        if (layer == 2)
        {
            switch (tileType)
            {
                case 0x24:
                    value = 0;    break;
                case 0x42:
                    value = 1;    break;
                case 0x72:
                    value = 2;    break;
                case 0x79:
                    value = 3;    break;
                case 0x89:
                    value = 4;    break;
                case 0x1C:
                    value = 5;    break;
                case 0x1E:
                    value = 6;    break;
                case 0xD1:
                    value = 7;    break;
                case 0xD3:
                    value = 8;    break;
                case 0xD6:
                    value = 9;    break;
                case 0xF1:
                case 0xF2:
                case 0xF3:
                case 0xF4:
                    value = 10;    break;
                case 0xF9:
                    value = 11;    break;
                case 0xFF:
                    value = 12;    break;
                case 0x152:
                    value = 13;    break;
                case 0x153:
                    value = 14;    break;
                case 0x154:
                    value = 15;    break;
                case 0x155:
                    value = 16;    break;
            }
        }

        return value;
    }
}

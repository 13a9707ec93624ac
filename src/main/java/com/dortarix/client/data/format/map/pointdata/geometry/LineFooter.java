/*
 * Reads a tile grid: a width and a height as shorts, then for each cell in row-major order two
 * shorts, one per plane, stored interleaved. Unlike the other records, its size depends on width
 * and height, so LineFooters must read footers one after another.
 */
package com.dortarix.client.data.format.map.pointdata.geometry;

import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public final class LineFooter
{
    @XmlAttribute
    private byte layer;

    @XmlAttribute
    public int width;

    @XmlAttribute
    public int height;

    /**
     * Two planes of tiles, indexed as [plane][row][column].
     */
    @XmlElement(name = "tile_data")
    protected short[][][] tileData;

    protected LineFooter()
    {

    }

    public LineFooter(short layerIndex, byte layer, ByteBuffer buffer)
    {
        this.layer = layer;
        this.width = buffer.getShort();
        this.height = buffer.getShort();

        // For layerIndex 9, layer 30 the grid gains two columns that are filled in, not read. A
        // stored width of 10 becomes 12, but only 10 cells per row come from the buffer.
        if (layerIndex == 9 && layer == 30)
        {
            this.width += 2;
        }

        // A negative width or height read from the buffer makes this allocation throw
        // NegativeArraySizeException.
        this.tileData = new short[2][height][width];

        for (int row = 0; row < height; row++)
        {
            for (int column = 0; column < this.width; column++)
            {
                // Layer 30 of layer index 9 gets an extra column on each end, filled with fixed values.
                if (layerIndex == 9 && layer == 30 && (column == 0 || column == this.width - 1))
                {
                    this.tileData[0][row][column] = 1;
                    this.tileData[1][row][column] = (short) 0x0081;
                }
                else
                {
                    for (byte plane = 0; plane < 2; plane++)
                    {
                        this.tileData[plane][row][column] = buffer.getShort();
                    }
                }
            }
        }
    }

    /**
     * Despite the parameter names, the first argument selects the plane (0 or 1), the second the
     * row and the third the column.
     */
    public final short getTile(byte column, int row, int level)
    {
        return this.tileData[column][row][level];
    }
}

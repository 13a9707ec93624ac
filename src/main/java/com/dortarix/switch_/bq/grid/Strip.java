/*
 * Holds a height-by-width tile grid for one Line, with null cells until put fills them; put takes
 * a zero-based column, while findTile takes an absolute one and shifts it by baseX.
 */
package com.dortarix.switch_.bq.grid;

import com.dortarix.client.data.format.map.pointdata.geometry.Line;
import com.dortarix.switch_.map.MapTile;

/**
 * The tiles laid along one line of a map: height rows by width columns, the columns numbered from
 * baseX so that the line runs through column 0.
 */
public final class Strip {
    public final Line line;
    public final int height;
    public final int width;
    public final short baseX;
    private final MapTile[][] tiles;

    public Strip(Line line, int height, int width, short baseX) {
        this.line = line;
        this.height = height;
        this.width = width;
        this.baseX = baseX;
        this.tiles = new MapTile[height][width];
    }

    /** col counts from 0 at the first column (baseX). */
    public void put(short row, short col, MapTile tile) {
        // There is no bounds check here, so an out-of-range row or column throws
        // ArrayIndexOutOfBoundsException.
        tiles[row][col] = tile;
    }

    /** x is the column number (baseX at the first column); null outside the strip. */
    public MapTile findTile(short row, short x) {
        // With baseX 10 and width 4, x 12 reads column 2, and x 9 gives -1, so the method returns
        // null.
        int col = x - baseX;
        return row >= 0 && row < height && col >= 0 && col < width ? tiles[row][col] : null;
    }
}

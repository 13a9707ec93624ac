/*
 * Holds a fixed rows-by-cols table of MapTile cells tied to one Line. set writes at raw indices,
 * while get first subtracts the start offset from the column.
 */
package com.dortarix.client.map.grid;

import com.dortarix.switch_.map.MapTile;
import com.dortarix.client.data.format.map.pointdata.geometry.Line;

public final class TileRow {
   public int offset = 0;
   public Line line;
   public int count;
   public int length;
   private MapTile[][] tiles;

   public TileRow(Line ln, int rows, int cols, int startOffset) {
      this.line = ln;
      this.count = rows;
      this.length = cols;
      this.offset = startOffset;
      this.tiles = new MapTile[rows][cols];
   }

   public final void set(short row, short col, MapTile tile) {
      this.tiles[row][col] = tile;
   }

   public final MapTile get(short row, short col) {
      // Lookup columns are shifted by the row's start offset.
      col = (short)(col - this.offset);
      // With offset 4, get(0, 6) reads stored column 2, while get(0, 3) maps to column -1 and
      // returns null instead of throwing.
      return !(row < 0) && row < this.tiles.length && !(col < 0) && col < this.tiles[row].length ? this.tiles[row][col] : null;
   }
}

/*
 * Groups a row index with its four string pointers and the four strings that MoveTables decodes
 * from them.
 */
package com.dortarix.ax.super_.data.moves;

public final class MoveRow {
  private final byte index;
  final int[] values;
  final String[] strings;

  public MoveRow(byte index, int... values)
  {
    this.index = index;
    this.values = values;
    this.strings = new String[4];
  }
}

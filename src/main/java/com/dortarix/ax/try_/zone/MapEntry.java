/*
 * Stores one parsed entry: a short id and the two bytes that follow it in EntryTable's data.
 */
package com.dortarix.ax.try_.zone;

public final class MapEntry {
   public short id;
   private byte minLevel;
   private byte maxLevel;

   public MapEntry(short id, byte minLevel, byte maxLevel) {
      this.id = id;
      this.minLevel = minLevel;
      this.maxLevel = maxLevel;
   }
}

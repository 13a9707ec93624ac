/*
 * Holds a map's raw entry bytes and parses them into MapEntry objects on first request, caching
 * the list. Both methods lock on the instance, and getEntries returns a fresh array each time.
 */
package com.dortarix.ax.try_.zone;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class EntryTable {
   private List<MapEntry> entries;
   private byte rate = -1;
   private byte[] rawData = null;
   private int mapId;
   private LocationType type;

   public EntryTable(int mapId, LocationType type, byte rate, byte[] rawData) {
      this.mapId = mapId;
      this.type = type;
      this.rate = rate;
      this.rawData = rawData;
   }

   private List<MapEntry> loadEntries() {
      synchronized(this) {
         List<MapEntry> result;
         // Parses only once; without raw data an empty list is cached instead.
         if (this.entries == null && this.rawData != null) {
            this.entries = new ArrayList<>();
            // Little-endian, so the bytes 0x34 0x12 read as id 0x1234.
            ByteBuffer buffer = ByteBuffer.wrap(this.rawData).order(ByteOrder.LITTLE_ENDIAN);
            // Each entry takes 4 bytes: a short id followed by two bytes.
            int count = buffer.limit() / 4;

            // Bytes past the last multiple of four are ignored: 10 bytes give 2 entries.
            for (int i = 0; i < count; ++i) {
               this.entries.add(new MapEntry(buffer.getShort(), buffer.get(), buffer.get()));
            }

            result = this.entries;
         } else {
            if (this.entries == null) {
               this.entries = new ArrayList<>();
            }
            result = this.entries;
         }

         return result;
      }
   }

   public final MapEntry[] getEntries() {
      synchronized(this) {
         return this.loadEntries().toArray(new MapEntry[0]);
      }
   }
}

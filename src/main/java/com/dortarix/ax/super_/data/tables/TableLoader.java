/*
 * Loads package, map and catch tables from each region-1 ROM into a shared singleton and serves
 * lookups by key. The order matters: the maps are read before the catch table, because the largest
 * map type decides how many catch records to read. Every table starts at a symbol offset from the
 * file's ROM type. Later files overwrite entries that have the same keys.
 */
package com.dortarix.ax.super_.data.tables;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.TreeMap;

public final class TableLoader {
  private static final TableLoader instance = new TableLoader();
  private TreeMap<Byte, PackageEntry> packages = new TreeMap();
  private TreeMap<Short, MapEntry> mapEntries = new TreeMap();
  private TreeMap<Byte, CatchEntry> catchEntries = new TreeMap();

  public static TableLoader getInstance() { return instance; }

  public final void load(RomFile... files) {
    for (int i = 0; i < files.length; i++) {
      if (files[i] != null) {
        RomFile file = files[i];

        if (file.getRegion() == 1) {
          ByteBuffer buffer = file.getBuffer();
          ((Buffer) buffer).position(file.romType.getOffset(Symbol.packageTable));

          // 96 consecutive 64-byte records; each PackageEntry constructor advances the buffer by
          // exactly one record.
          for (byte j = 0; j < 96; j = (byte) (j + 1)) {
            this.packages.put(Byte.valueOf(j), new PackageEntry(j, buffer));
          }

          ((Buffer) buffer).position(file.romType.getOffset(Symbol.mapTable));
          // This symbol holds the map count itself, not a position in the buffer.
          int maxCatch = file.romType.getOffset(Symbol.mapCount);
          byte maxType = 0;

          for (short j = 0; j < maxCatch; j = (short) (j + 1)) {
            MapEntry entry = new MapEntry(j, buffer);

            // For example, if the largest type among all maps is 7, the catch loop below reads
            // records 0 to 7.
            if (entry.type > maxType) maxType = entry.type;
            this.mapEntries.put(Short.valueOf(j), entry);
          }

          ((Buffer) buffer).position(file.romType.getOffset(Symbol.catchTable));

          for (byte j = 0; j < maxType + 1; j = (byte)(j + 1)) {
            this.catchEntries.put(Byte.valueOf(j), new CatchEntry(j, buffer));
          }
        }
      }
    }
  }

  public final PackageEntry getPackage(byte index) {
    return this.packages.get(Byte.valueOf(index));
  }

  public final CatchEntry getCatch(byte type) {
    return this.catchEntries.get(Byte.valueOf(type));
  }

  public final MapEntry getMapEntry(short mapId) {
    MapEntry entry = this.mapEntries.get(Short.valueOf(mapId));

    // Unknown map ids get a new default entry, which is not stored; each call creates a fresh one.
    return entry == null ? new MapEntry(mapId) : entry;
  }
}

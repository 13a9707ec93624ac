/*
 * Loads three tables from each region-1 ROM into a shared singleton: move-type records, fixed-size
 * string rows, and an index table of pointers. Each table starts at a symbol offset taken from the
 * file's ROM type. While reading move types, it copies some descriptions into Messages under fixed
 * keys. Files are processed in argument order, and a later file overwrites map entries that have
 * the same keys.
 */
package com.dortarix.ax.super_.data.moves;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.text.Messages;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

public final class MoveTables {
  private static final MoveTables instance = new MoveTables();
  public final Map<Byte, MoveData> types = new TreeMap();
  private final Map<Byte, MoveRow> moveRows = new TreeMap();
  private final Map<Integer, Integer> indices = new TreeMap();

  public static MoveTables getInstance() { return instance; }

  /**
   * Null files and files whose region is not 1 are skipped without error.
   */
  public final void load(RomFile... files) {
    for (int i = 0; i < files.length; i++) {
      if (files[i] != null) {
        RomFile file = files[i];

        if (file.getRegion() == 1) {
          ByteBuffer buffer = file.getBuffer();
          ((Buffer) buffer).position(file.romType.getOffset(Symbol.moveTypeTable));

          // Reads up to 21 four-byte pointers and stops at the first invalid one. The pointer slot
          // number becomes the move kind and the map key.
          for (int j = 0; j < 21; j++) {
            int offset = buffer.getInt();

            if (!OffsetValidator.isValid(offset))
              break;
            // MoveData moves the shared buffer, so reading the next pointer depends on the buffer
            // position being restored. Nothing here restores it.
            MoveData entry = new MoveData(file, (byte)j, offset & 0xF7FFFFFF);

            this.types.put(Byte.valueOf((byte)j), entry);

            if (j == 1) {
              String descr = entry.getDescription();

              // keep only the last word
              if (descr.contains(" ")) {
                String[] values = descr.split(" ");
                descr = values[(values.length - 1)].trim();
              }

              Messages.put(250101, descr);
            }

            // Kinds 2 and 3 each fill two message keys with the same text.
            if (j == 2) {
              Messages.put(260000, entry.getDescription());
              Messages.put(260002, entry.getDescription());
            } else if (j == 3) {
              Messages.put(260001, entry.getDescription());
              Messages.put(260003, entry.getDescription());
            }
          }

          ((Buffer) buffer).position(file.romType.getOffset(Symbol.moveRowTable));

          // Always reads 78 rows of four pointers (16 bytes each), with no validity check.
          for (byte j = 0; j < 78; j = (byte)(j + 1)) {
            int[] values = new int[4];

            for (int k = 0; k < values.length; k++) {
              values[k] = (buffer.getInt() & 0xF7FFFFFF);
            }

            MoveRow row = new MoveRow(j, values);
            ByteBuffer buf = file.getBuffer();

            for (int k = 0; k < row.values.length; k++) {
              row.strings[k] = ByteStrings.readString(buf, row.values[k]);
            }
            this.moveRows.put(Byte.valueOf(j), row);
          }

          ((Buffer) buffer).position(file.romType.getOffset(Symbol.indexTable));

          // Reads up to 205 eight-byte records: a pointer followed by four skipped bytes. Reading
          // stops at a negative or invalid pointer, so keys run contiguously from 0.
          for (int j = 0; j < 205; j++) {
            int offset = buffer.getInt();

            if ((offset < 0) || (!OffsetValidator.isValid(offset)))
              break;
            buffer.get();
            buffer.get();
            buffer.get();
            buffer.get();
            this.indices.put(Integer.valueOf(j), Integer.valueOf(offset & 0xF7FFFFFF));
          }
        }
      }
    }
  }
}

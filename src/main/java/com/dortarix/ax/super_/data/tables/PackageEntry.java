/*
 * Reads one fixed 64-byte package record. The record holds a size, an 11-byte name and an 8-byte
 * file name, both decoded by ByteStrings, then a kind, a count, four short values and six unsigned
 * byte counts, with skipped fields in between. The file name is also published to Messages under a
 * key derived from the record index.
 */
package com.dortarix.ax.super_.data.tables;

import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.ax.super_.text.Messages;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PackageEntry {
  private short[] values = new short[4];
  private short[] counts = new short[6];
  private byte index;
  private short size;
  public String name;
  public String fileName;
  private byte kind;
  private short count;

  public PackageEntry(byte index, ByteBuffer buffer) {
    this.index = index;
    this.size = buffer.getShort();

    byte[] vars = new byte[11];
    buffer.get(vars);

    byte[] funcs = new byte[8];
    buffer.get(funcs);

    this.name = ByteStrings.decode(vars);
    this.fileName = ByteStrings.decode(funcs);
    // TableLoader passes indices 0 to 95, so the keys run from 315000 to 315095.
    Messages.put(315000 + index, this.fileName);
    this.kind = buffer.get();
    buffer.getShort();
    buffer.get();
    buffer.get();
    buffer.get();
    buffer.get();

    this.count = buffer.getShort();

    for (int j = 0; j < 4; j++) {
      this.values[j] = buffer.getShort();
    }

    for (int j = 0; j < 6; j++) {
      // The mask reads each count as unsigned, giving values from 0 to 255 instead of -128 to 127.
      this.counts[j] = ((short) (buffer.get() & 0xFF));
    }

    ((Buffer) buffer).position(buffer.position() + 16);

    buffer.getInt();
  }
}

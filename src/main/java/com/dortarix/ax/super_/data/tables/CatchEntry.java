/*
 * Reads one 4-byte catch record from the buffer's current position: flag, level and weight,
 * followed by one unused byte.
 */
package com.dortarix.ax.super_.data.tables;

import java.nio.ByteBuffer;

public final class CatchEntry {
  public byte index;
  private byte flag;
  public byte level;
  public byte weight;

  public CatchEntry(byte index, ByteBuffer buffer) {
    this.index = index;
    this.flag = buffer.get();
    this.level = buffer.get();
    this.weight = buffer.get();
    buffer.get();
  }
}

/*
 * Describes one map: its type, contest style, flags and up to three nonzero codes. It is either
 * read as an 8-byte record or built as an empty default, and its type selects a catch record from
 * TableLoader.
 */
package com.dortarix.ax.super_.data.tables;

import com.dortarix.ax.battle.ContestStyle;

import gnu.trove.list.array.TByteArrayList;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MapEntry {
  private short mapId;
  byte type;
  public ContestStyle category;
  private byte flags;
  private byte[] codes;

  /**
   * The default for maps that have no record: type 0, COOL style, no codes.
   */
  public MapEntry(short mapId) {
    this.mapId = mapId;
    this.type = 0;
    this.category = ContestStyle.COOL;
    this.flags = 0;
    this.codes = new byte[0];
  }

  public MapEntry(short mapId, ByteBuffer buffer) {
    this.mapId = mapId;
    this.type = buffer.get();
    this.category = ContestStyle.fromCode(buffer.get());

    // Unknown style codes fall back to COOL, so category is never null.
    if (this.category == null) { this.category = ContestStyle.COOL; }

    this.flags = buffer.get();
    TByteArrayList array = new TByteArrayList();

    // up to three codes, zero marks an empty slot
    for (int i = 0; i < 3; i++) {
      byte code = buffer.get();

      if (code != 0) { array.add(code); }
    }

    // Skipping the two trailing bytes makes the record 8 bytes long: type, style, flags, three
    // codes and two padding bytes.
    this.codes = array.toArray();
    ((Buffer) buffer).position(buffer.position() + 2);
  }

  /**
   * Linear scan. Because zero codes are never stored, a read entry never reports code 0 as
   * contained.
   */
  public final boolean containsCode(byte code) {
    boolean result = false;
    byte[] codes = this.codes;

    for (byte i : codes) {
      if (i == code) {
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Returns null when no catch record was loaded for this type.
   */
  public final CatchEntry getCatchEntry() { return TableLoader.getInstance().getCatch(this.type); }
}

/*
 * Decodes one move-type record from a ROM buffer at a given offset. The record layout varies with
 * its first byte, the target type: it decides which fields are present and in what order. After
 * the fixed fields, the constructor resolves the name and description strings, then follows an
 * optional pointer to a list of effect records until it meets an invalid offset. getDescription
 * falls back to a registry text chosen by the move kind when the stored description is empty.
 */
package com.dortarix.ax.super_.data.moves;

import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.sections.SectionEntry;
import com.dortarix.ax.super_.sections.SectionRegistry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MoveData {
  public byte flag = -1;
  public short power = -1;
  private int accuracy = -1;
  private int nameIndex = 0;
  private int descriptionIndex = 0;
  private int effectOffset = 0;
  private List<MoveEffect> effects = new ArrayList();
  public byte kind;
  public byte category;
  private byte targetType;
  private byte param;
  public String name;
  private String description;

  /**
   * Moves the shared buffer position, so callers that read the same buffer must set its position
   * again afterward.
   */
  public MoveData(RomFile file, byte kind, int offset) {
    byte effectIndex = 0;

    ByteBuffer buffer = file.getBuffer();
    ((Buffer) buffer).position(offset);

    this.kind = kind;
    // category takes the file's region and is later used as the registry section in lookupEntry.
    this.category = file.getRegion();
    this.targetType = buffer.get();

    // The second byte is either param or, for target type 4, flag; flag stays -1 for every other
    // type.
    if (this.targetType != 4) {
      this.param = buffer.get();
    } else {
      this.flag = buffer.get();
    }

    this.power = buffer.getShort();
    this.accuracy = 0;

    // Only types 2 and 5 store a four-byte accuracy; for all others it stays 0.
    if ((this.targetType == 2) || (this.targetType == 5)) {
      this.accuracy = buffer.getInt();
    }
    // The mask clears bit 27 (0x08000000) of the stored pointer before it is used as an offset.
    this.nameIndex = (buffer.getInt() & 0xF7FFFFFF);

    // Type 2 has no description pointer; its text comes from the registry instead (see below).
    if (this.targetType != 2) {
      this.descriptionIndex = (buffer.getInt() & 0xF7FFFFFF);
    }
    // Type 3 has no effect pointer, so effectOffset stays 0 and the effect loop is skipped.
    if (this.targetType != 3) {
      this.effectOffset = (buffer.getInt() & 0xF7FFFFFF);
    }

    this.name = ByteStrings.readString(file.getBuffer(), this.nameIndex);

    if (this.targetType == 2) {
      this.description = SectionRegistry.getInstance().getEntry((byte)1, (short)519).getName();
    } else {
      this.description = ByteStrings.readString(file.getBuffer(), this.descriptionIndex);
    }

    if (this.effectOffset > 0) {
      ((Buffer) buffer).position(this.effectOffset);

      // entries run until an invalid offset is found
      while (true) {
        int index = buffer.getInt();
        short chance = buffer.getShort();
        short duration = buffer.getShort();

        if (!OffsetValidator.isValid(index))
          break;
        this.effects.add(new MoveEffect(effectIndex, index & 0xF7FFFFFF, chance, duration, file));
        // Effects are numbered 0, 1, 2 in the order they are read.
        effectIndex = (byte)(effectIndex + 1);
      }
    }
  }

  /**
   * Maps a move kind to a registry entry code; kinds without a case, such as 0 to 3, yield -1.
   */
  private short getSpecialCode()
  {
    int result = -1;

    switch (this.kind) {
      case 4:
        result = 519;
        break;
      case 5:
        result = 269;
        break;
      case 9:
        result = 265;
        break;
      case 10:
        result = 266;
        break;
      case 11:
        result = 267;
        break;
      case 12:
        result = 268;
        break;
      case 13:
        result = 270;
        break;
      case 14:
        result = 271;
        break;
      case 15:
        result = 272;
        break;
      case 16:
        result = 261;
        break;
      case 17:
        result = 262;
        break;
      case 18:
        result = 263;
        break;
      case 19:
        result = 264;
        break;
      case 20:
        result = 335;
    }

    return (short)result;
  }

  private SectionEntry lookupEntry() { return SectionRegistry.getInstance().getEntry(this.category, getSpecialCode()); }

  public final String getDescription() {
    // The registry is consulted only when the stored text is empty. For example, kind 9 with an
    // empty description returns the name of entry 265 in this move's category section.
    if ((this.description.isEmpty()) && (lookupEntry() != null)) {
      return lookupEntry().getName();
    }
    return this.description;
  }

  public final class MoveEffect {
    private byte kind;
    private int value;
    private short x;
    private short y;
    private String text;

    public MoveEffect(byte kind, int value, short x, short y, RomFile file) {
      this.kind = kind;
      this.value = value;
      this.x = x;
      this.y = y;

      this.text = ByteStrings.readString(file.getBuffer(), value);
    }
  }
}

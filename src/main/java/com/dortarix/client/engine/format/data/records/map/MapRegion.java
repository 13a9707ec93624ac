/*
 * Parses one 20-byte map region record: a position pair, a remapped shape, a kind that may be
 * overridden, and then either a scaled or a raw position triple, depending on a flag, followed by
 * dimensions. MapBlockTable.findRegion reads the scaled or raw fields, according to isScaled, to
 * match positions.
 */
package com.dortarix.client.engine.format.data.records.map;

import java.nio.ByteBuffer;

public final class MapRegion {

  public static byte KIND_1 = 1;

  public static byte KIND_2 = 2;

  public static byte KIND_3 = 3;

  public static byte KIND_4 = 4;

  public static byte KIND_5 = 5;

  public static byte KIND_6 = 6;

  public static byte KIND_7 = 7;

  public static byte KIND_8 = 8;

  public static byte KIND_9 = 9;

  public static byte KIND_10 = 10;

  public static byte KIND_11 = 11;

  public static byte KIND_12 = 12;

  public static byte KIND_13 = 13;

  public static byte KIND_14 = 14;

  public static byte KIND_15 = 15;

  /** The one kind up to 6 whose walk passes twice; the kind the reader forces for section 0x88. */
  public static byte EXCLUDED_KIND = KIND_2;

  public short index;

  public short x;

  private short y;
  /**
   * For sectionKind = 0x88, the region at index 0
   * is forced to {@link #KIND_2}.
   */
  public byte kind;

  public byte shape;

  public boolean isScaled;

  public short scaledX;

  public short scaledY;

  public short scaledZ;

  public short width;

  public short height;

  public short depth;

  public short rawX;

  private short rawScale;

  public short rawZ;

  private ByteBuffer buffer;
  private int startOffset;

  public MapRegion(short sectionKind, short index, ByteBuffer buffer) {

                this.index = index;

                this.buffer = buffer;
                startOffset = buffer.position();

                x = buffer.getShort();
                y = buffer.getShort();

                // The byte is sign-extended, so 0xFF becomes -1. The remapping is 1→0, 2→1, 3→3
                // and 4→2, and any other value becomes -1.
                short shape_ = buffer.get();

                if (shape_ == 1)
                  shape = 0;
                else if (shape_ == 2)
                  shape = 1;
                else if (shape_ == 3)
                  shape = 3;
                else if (shape_ == 4)
                  shape = 2;
                else
                  shape = -1;

      kind = buffer.get();

      // The override is applied after the kind byte is read, so the buffer still moves forward by
      // one byte.
      if (sectionKind == 0x88 && index == 0)
        kind = KIND_2;

      // Only exactly 1 marks the region as scaled.
      isScaled = (buffer.getShort() == 1) ? true : false;

    // Both branches read 6 bytes, and the fields of the branch not taken stay 0.
    if (isScaled) {
      scaledX = buffer.getShort();
      scaledY = buffer.getShort();
      scaledZ = buffer.getShort();
      } else {
      rawX = buffer.getShort();
      rawScale = buffer.getShort();
      rawZ = buffer.getShort();
      }

                width = buffer.getShort();
                height = buffer.getShort();
                depth = buffer.getShort();

                }

  /**
   * @return true if the kind of this region
   *          is {@link #KIND_1}.
   */
  public final boolean isPrimaryType() {
    return kind == KIND_1;
    }

  public final float getScale() {
    // For example, a rawScale of 40 gives 2.5; scaled regions never set rawScale, so they return
    // 0.
    return (float)rawScale / 16.0F;
    }

  }

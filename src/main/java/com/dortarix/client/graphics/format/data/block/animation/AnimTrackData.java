/*
 * Holds one animation track made of five value channels. read takes ten ints, a flags/offset pair
 * per channel in x, y, index, z, w order. readOffsetData then loads each channel's values from the
 * position on entry plus that channel's offset. Every channel uses the same flag layout: bit 29
 * set skips it, bit 28 picks short over int storage, and the top two bits divide the low 16-bit
 * count. Index values are always read as raw ints.
 */
package com.dortarix.client.graphics.format.data.block.animation;

import com.dortarix.app.data.format.files.records.BufferReaders;
import com.dortarix.app.data.format.files.records.Record;

import java.nio.ByteBuffer;

public class AnimTrackData extends Record {

  public int xFlags;
  public int xOffset;
  public int yFlags;
  public int yOffset;
  public int indexFlags;
  public int indexOffset;
  public int zFlags;
  public int zOffset;
  public int wFlags;
  public int wOffset;

  public float[] xValues;
  public float[] yValues;
  public int[] indices;
  public float[] zValues;
  public float[] wValues;

  @Override
  public void readOffsetData(ByteBuffer buffer) {
    // All five offsets are relative to the position on entry, and each channel seeks afresh, so a
    // skipped channel does not shift the others.
    int baseOffset = buffer.position();

    if ((0x20000000L & xFlags) == 0) {
      // Read x values
      buffer.position(baseOffset + xOffset);
      // The top two bits shifted down by 29 give 0, 2, 4 or 6, and zero becomes 1 below; e.g.
      // flags 0x40000010 read 16 / 2 = 8 values.
      int filter = (int) ((0xC0000000L & xFlags) >> 29);
      
      if (filter == 0) {
        filter = filter + 1;
      }
      
      // Bit 28 set selects the short reader and clear selects the int reader; both receive the
      // divided count.
      if ((0x10000000L & xFlags) != 0) {
        xValues = BufferReaders.readScaledShortFloats(buffer, (int)((0xFFFF & xFlags) / filter));
      }
      else {
        xValues = BufferReaders.readScaledIntFloats(buffer, (int)((0xFFFF & xFlags) / filter));
      }
    }
    
    if ((0x20000000L & yFlags) == 0) {
      // Read y values
      buffer.position(baseOffset + yOffset);
      int filter = (int) ((0xC0000000L & yFlags) >> 29);
      
      if (filter == 0) {
        filter = filter + 1;
      }
      
      if ((0x10000000L & yFlags) != 0) {
        yValues = BufferReaders.readScaledShortFloats(buffer, (int)((0xFFFF & yFlags) / filter));
      }
      else {
        yValues = BufferReaders.readScaledIntFloats(buffer, (int)((0xFFFF & yFlags) / filter));
      }
    }
    
    if ((0x20000000L & indexFlags) == 0) {
      // Read index values (always int32)
      buffer.position(baseOffset + indexOffset);
      int filter = (int) ((0xC0000000L & indexFlags) >> 29);
      
      if (filter == 0) {
        filter = filter + 1;
      }
      
      // Same divisor rule as the float channels; e.g. a low half of 12 with both top bits set
      // gives 12 / 6 = 2 ints.
      int count = (int)((0xFFFF & indexFlags) / filter);
      indices = new int[count];
      for (int j = 0; j < count; j++) {
        indices[j] = buffer.getInt();
      }
    }
    
    if ((0x20000000L & zFlags) == 0) {
      // Read z values
      buffer.position(baseOffset + zOffset);
      int filter = (int) ((0xC0000000L & zFlags) >> 29);
      
      if (filter == 0) {
        filter = filter + 1;
      }
      
      if ((0x10000000L & zFlags) != 0) {
        zValues = BufferReaders.readScaledShortFloats(buffer, (int)((0xFFFF & zFlags) / filter));
      }
      else {
        zValues = BufferReaders.readScaledIntFloats(buffer, (int)((0xFFFF & zFlags) / filter));
      }
    }
    
    if ((0x20000000L & wFlags) == 0) {
      // Read w values
      buffer.position(baseOffset + wOffset);
      int filter = (int) ((0xC0000000L & wFlags) >> 29);
      
      if (filter == 0) {
        filter = filter + 1;
      }
      
      if ((0x10000000L & wFlags) != 0) {
        wValues = BufferReaders.readScaledShortFloats(buffer, (int)((0xFFFF & wFlags) / filter));
      }
      else {
        wValues = BufferReaders.readScaledIntFloats(buffer, (int)((0xFFFF & wFlags) / filter));
      }
    }
  }

  @Override
  public void read(ByteBuffer buffer) {
    // The offset is reset to zero because readOffsetData uses the buffer position, not this field,
    // as its base.
    offset = 0;

    xFlags = buffer.getInt();
    xOffset = buffer.getInt();
    yFlags = buffer.getInt();
    yOffset = buffer.getInt();
    indexFlags = buffer.getInt();
    indexOffset = buffer.getInt();
    zFlags = buffer.getInt();
    zOffset = buffer.getInt();
    wFlags = buffer.getInt();
    wOffset = buffer.getInt();
  }

}

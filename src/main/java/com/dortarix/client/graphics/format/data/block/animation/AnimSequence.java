/*
 * Reads one animation sequence record. read stores a 32-bit offset; readOffsetData then reads the
 * header fields and loads a nested AnimTrackData table based at that offset into tracks.
 */
package com.dortarix.client.graphics.format.data.block.animation;

import com.badlogic.gdx.utils.Array;
import com.dortarix.app.data.format.files.records.Record;
import com.dortarix.app.data.format.files.records.RecordTable;

import java.nio.ByteBuffer;

public class AnimSequence extends Record {

  public int count;
  private byte flagsA, flagsB;
  public Array<AnimTrackData> tracks;

  @Override
  public void readOffsetData(ByteBuffer buffer) {
    buffer.getInt(); // skipped
    // Masked to unsigned, so 0xFFFF gives 65535, not -1.
    count = 0xFFFF & buffer.getShort();
    flagsB = buffer.get();
    flagsA = buffer.get();

    RecordTable<AnimTrackData> trackTable = 
        new RecordTable<AnimTrackData>(buffer, AnimTrackData.class, offset);
    tracks = trackTable.records;
  }

  @Override
  public void read(ByteBuffer buffer) {
    offset = buffer.getInt();
  }

}

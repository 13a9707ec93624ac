/*
 * Parses an animation block. A header section lists offsets from the block start; each must begin
 * with the expected tag and points to a table of AnimSequence records, whose entries are gathered
 * into animations. Returns null when the header is invalid or any entry lacks its tag.
 */
package com.dortarix.client.graphics.format.data.block.animation;

import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.app.data.format.files.records.RecordTable;
import com.dortarix.app.data.format.files.records.Section;
import com.dortarix.app.data.format.files.records.TaggedValue;

import java.nio.ByteBuffer;

public final class AnimationFile extends Block {

  public Array<AnimSequence> animations;
  private Section header;

  public static AnimationFile parseAnimation(ByteBuffer buffer) {
    int startPos = buffer.position();
    AnimationFile file = new AnimationFile();
    file.header = new Section(buffer, 0x30415442);
    
    if (file.header.valid) {
      
      for (int i = 0; i < file.header.length; i++) {
        // Each header value is an offset from the block start, and the sequence table below uses
        // the same point as its base.
        buffer.position(file.header.values[i] + startPos);
        TaggedValue value = new TaggedValue(buffer, 0x30545253);

        if (!value.found) {
          return null;
        }
        
        RecordTable<AnimSequence> sequenceTable =
              new RecordTable<AnimSequence>(
                  buffer, AnimSequence.class, file.header.values[i] + startPos);
          // The first table's array is kept as is, and later tables are appended to it.
          if (file.animations == null) {
            file.animations = sequenceTable.records;
          } else {
            file.animations.addAll(sequenceTable.records);
          }
      }
      
      // On success the buffer is left at the block start plus the header's flags value.
      buffer.position(file.header.flags + startPos);
      return file;
    }
    return null;
  }

  @Override
  public boolean isLeaf() {
    return true;
  }
}

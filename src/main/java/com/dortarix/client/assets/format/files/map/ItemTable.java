/*
 * Loads every record of the archive file "/a/0/1/3" into an array of 10-byte ItemRecord entries
 * read one after another from a single buffer. ItemEntry holds one of these records as its
 * charEntry and uses its slot for a further lookup.
 */
package com.dortarix.client.assets.format.files.map;

import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

public final class ItemTable {

  public ItemRecord[] records;

  public ItemTable(SoundArchive archive) {

		Section section = archive.getTree().getFile("/a/0/1/3");

		// Integer division drops any trailing partial record; for example, a length of 25 gives 2
		// records and leaves 5 bytes unread.
		int recordCount = section.length / 10;

    records = new ItemRecord[recordCount];

		ByteBuffer buffer = section.openBuffer(false);

    // Each ItemRecord constructor moves the shared buffer forward 10 bytes, so the records are
    // read in file order.
    for (int i = 0; i < records.length; ++i)
      records[i] = new ItemRecord(buffer);

		}

  /**
   * Reads two shorts and six bytes, 10 bytes in all, which matches the divisor used to count
   * records.
   */
  public static final class ItemRecord {

    public short id;

    public short reserved;

    public byte typeA;

    public byte typeB;

    public byte flag;

    public byte slot;

    public byte attrA;

    public byte attrB;

    private ByteBuffer buffer;
    private int startOffset;

    public ItemRecord(ByteBuffer buffer) {

                this.buffer = buffer;
                startOffset = buffer.position();

                id = buffer.getShort();
                reserved = buffer.getShort();
                typeA = buffer.get();
                typeB = buffer.get();
                flag = buffer.get();
                slot = buffer.get();
                attrA = buffer.get();
                attrB = buffer.get();

                }

    }

  }

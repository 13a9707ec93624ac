/*
 * Parses one action record whose middle and end sections have two possible layouts, chosen by
 * param0 and by a flag short. Both choices consume the same number of bytes, so each entry is
 * always 36 bytes and entries can be read back to back.
 */
package com.dortarix.client.engine.format.data.records.map;

import com.dortarix.ax.try_.layout.LayoutConstants;

import java.nio.ByteBuffer;

public final class ActionEntry {

  public short kind;

  public short param0;

  public short param1;

  public short param2;

  public short param3;

  public short param4;
  /** @see LayoutConstants */
  public byte actionType;

  public short param5;

  public short param6;

  public short param7;

  /**
   * These defaults of -1 remain whenever param0 is not 0xB9; in that case the alt fields are
   * filled instead, and unused alt fields default to 0.
   */
  public short targetA = -1;

  public short targetB = -1;

	public short altA;

	public short altB;

	public short altC;

	public short altD;

	public short altE;

	public short altF;

  public boolean hasExtra;

  public short extraA;

  public short extraB;

  public short extraC;

	private ByteBuffer buffer;
	private int startOffset;

  public ActionEntry(ByteBuffer buffer) {

		this.buffer = buffer;
		startOffset = buffer.position();

    kind = buffer.getShort();
    param0 = buffer.getShort();
    param1 = buffer.getShort();
    param2 = buffer.getShort();
    param3 = buffer.getShort();
    param4 = buffer.getShort();
                // A full short is read, but only its low byte is kept before it goes through
                // LayoutConstants.flip; for example, 0x0102 is passed as 0x02.
                actionType = LayoutConstants.flip((byte)buffer.getShort());
    // Only a param0 of exactly 0xB9 (185) chooses the target pair; both branches read 4 bytes.
    if (param0 == 0xB9) {
    targetA = buffer.getShort();
    targetB = buffer.getShort();
    } else {
      altA = buffer.getShort();
      altB = buffer.getShort();
      }
    param5 = buffer.getShort();
    param6 = buffer.getShort();
    param7 = buffer.getShort();
                // Only exactly 1 counts as true; a value of 2, for example, gives false.
                hasExtra = buffer.getShort() == 1 ? true : false;
    /*reserved*/buffer.getShort();
                // Each branch consumes 8 bytes, counting the skipped short on the extra side,
                // which keeps the entry at 36 bytes.
                if (hasExtra) {
      extraA = buffer.getShort();
      extraB = buffer.getShort();
      extraC = buffer.getShort();
      /*reserved*/buffer.getShort();
    } else {
      altC = buffer.getShort();
      altD = buffer.getShort();
      altE = buffer.getShort();
      altF = buffer.getShort();
      }
                }

  }

/*
 * Parses one 22-byte movement record: a rectangle, a layout flag, and then six shorts laid out in
 * one of two ways. Unlike the other record readers, this one keeps no reference to the buffer or
 * to its start offset.
 */
package com.dortarix.client.engine.format.data.records.map;

import java.nio.ByteBuffer;

public final class MovementEntry {

  public short rectX;

  public short rectY;

  public short rectW;

  public short rectH;

  public boolean isWide;

  public short wideA;

  public short wideB;

  public short wideC;

	/**
	 * spanA and spanB are set in both layouts, but from different positions: the 4th and 5th
	 * shorts after the flag in the wide layout, and the 3rd and 4th in the narrow one.
	 */
	public short spanA;

  public short spanB;


  public short narrowA;

  public short narrowB;

  private short scaleRaw;

  public MovementEntry(ByteBuffer buffer) {

                rectX = buffer.getShort();
    rectY = buffer.getShort();
    rectW = buffer.getShort();
    rectH = buffer.getShort();

    // Only exactly 1 selects the wide layout.
    isWide = buffer.getShort() == 1;

    if (isWide) {
      wideA = buffer.getShort();
      wideB = buffer.getShort();
      wideC = buffer.getShort();
      spanA = buffer.getShort();
      spanB = buffer.getShort();
      /*reserved*/buffer.getShort();
      } else {
      narrowA = buffer.getShort();
      narrowB = buffer.getShort();
      spanA = buffer.getShort();
      spanB = buffer.getShort();
      scaleRaw = buffer.getShort();
      /*reserved*/buffer.getShort();
      }

    }

  public final float getScale() {
    // scaleRaw is set only by the narrow layout, so wide entries return 0; for example, a raw
    // value of 24 gives 1.5.
    return (float)scaleRaw / 16.0F;
    }

  }

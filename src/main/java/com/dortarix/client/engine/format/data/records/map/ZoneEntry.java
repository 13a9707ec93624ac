/*
 * Parses one 20-byte zone record: three shorts, an active flag, then six shorts whose meaning
 * depends on that flag. The index is not read from the record; it is the array position passed in
 * by MapBlockTable.
 */
package com.dortarix.client.engine.format.data.records.map;

import java.nio.ByteBuffer;

public final class ZoneEntry {

      public short index;

  public short type;

      public short flags;

      public short param0;

      public boolean isActive;

          public short activeA;

          public short activeB;

          public short activeC;

          public short inactiveA;

          public short inactiveB;

          public short ratioRaw;

          public final float getRatio() {
                // ratioRaw is set only by the inactive layout, so active zones return 0; for
                // example, a raw value of 8 gives 0.5.
                return (float)ratioRaw / 16.0F;
            }

  private ByteBuffer buffer;
  private int startOffset;

  public ZoneEntry(short index, ByteBuffer buffer) {

                this.index = index;

                this.buffer = buffer;
                startOffset = buffer.position();

                type = buffer.getShort();
                flags = buffer.getShort();
                param0 = buffer.getShort();
                // Only exactly 1 marks the zone as active.
                isActive = buffer.getShort() == 1;

		// The active layout reads three values and then skips three shorts. The inactive layout
		// places its values at the 1st, 3rd and 5th positions and skips the shorts between them,
		// so both layouts consume 12 bytes.
		if (isActive) {

					activeA = buffer.getShort();
					activeB = buffer.getShort();
					activeC = buffer.getShort();
					/*resv*/buffer.getShort();
					/*resv*/buffer.getShort();
					/*resv*/buffer.getShort();

					}
				                else {

					inactiveA = buffer.getShort();
					/*resv*/buffer.getShort();
                                        inactiveB = buffer.getShort();
					/*resv*/buffer.getShort();
                                        ratioRaw = buffer.getShort();
					/*resv*/buffer.getShort();

                                        }

                                }

  }

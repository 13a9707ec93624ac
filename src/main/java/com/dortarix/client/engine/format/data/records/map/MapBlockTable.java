/*
 * Parses a map block section. A leading int is read first; if it is positive, four count bytes
 * follow, then zones, actions, regions and movements, read in that order from one buffer. The
 * reading order matters because each record constructor advances the shared position. findRegion
 * then searches the parsed regions by position, either in scaled form or in raw form with a scale
 * check.
 */
package com.dortarix.client.engine.format.data.records.map;

import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

public final class MapBlockTable {

  /**
   * All four arrays stay null when the header int is zero or negative.
   */
  public ZoneEntry[] zones;

  public ActionEntry[] actions;

  public MapRegion[] regions;

  public MovementEntry[] movements;

  public MapBlockTable(Section section) {

		ByteBuffer buffer = section.openBuffer(false);

    if (buffer.getInt() > 0) {

      // The counts are signed bytes, so only 0 to 127 are usable; a byte of 0x80 or more is
      // negative, and creating the array then throws NegativeArraySizeException.
      byte zoneCount = buffer.get();
      byte actionCount = buffer.get();
      byte regionCount = buffer.get();
      byte moveCount = buffer.get();

      buffer.position();

      zones = new ZoneEntry[zoneCount];
                        for (short i = 0; i < zones.length; ++i)
                                zones[i] = new ZoneEntry(i, buffer);

      buffer.position();

      actions = new ActionEntry[actionCount];
      for (int i = 0; i < actions.length; ++i)
                                actions[i] = new ActionEntry(buffer);

      buffer.position();

      regions = new MapRegion[regionCount];
      // The section kind is passed along so that MapRegion can override the kind of region 0 in
      // 0x88 sections.
      for (short i = 0; i < regions.length; ++i)
        regions[i] = new MapRegion(section.kind, i, buffer);

      buffer.position();

      movements = new MovementEntry[moveCount];
      for (short i = 0; i < movements.length; ++i)
                                movements[i] = new MovementEntry(buffer);

                        }

		}

	/**
	 * Returns the first region, in array order, that matches; it returns null when there are no
	 * regions. Scaled regions compare x with scaledY, z with scaledZ and kind with scaledX.
	 * Unscaled regions compare against rawX and rawZ divided by 16 and require a scale within 2.0;
	 * for example, rawX 160 and width 4 accept x from 10 to 13.
	 */
	public final MapRegion findRegion(boolean scaled, short x, short z, byte kind, float scale) {

		if (regions == null)
			return null;

		for (MapRegion region : regions) {
  
			boolean match
				= (scaled && region.isScaled
					&& x >= region.scaledY && x < region.scaledY + region.width
					&& z >= region.scaledZ && z < region.scaledZ + region.height
					&& kind == region.scaledX)
			|| (!scaled && !region.isScaled
					&& x >= (short)(region.rawX >> 4) && x < (short)(region.rawX >> 4) + region.width
					&& z >= (short)(region.rawZ >> 4) && z < (short)(region.rawZ >> 4) + region.height
					&& Math.abs(scale - region.getScale()) < 2.0F);

			if (match)
				return region;

      }

		return null;

		}

  }

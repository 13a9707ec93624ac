/*
 * Parses one 16-byte tile entry from a buffer: a short, four color shorts, an attribute index, a
 * flags byte, a behaviour id and three skipped bytes. The attribute index is resolved through
 * TileTable's attribute array, so that array must be filled before entries are built.
 */
package com.dortarix.ax.super_.aM.tilemap;

import com.dortarix.ax.battle.Nature;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TileEntry {
	final short index;
	private final short baseX;

	private final short[] colors = new short[4];

	private final short terrain;

	private final byte flagsByte;

	private final Nature behavior;

	public TileEntry(short tileIndex, ByteBuffer buffer) {
		index = tileIndex;

		baseX = buffer.getShort();
		for (int i = 0; i < colors.length; i++) {
			colors[i] = buffer.getShort();
		}

		// index into the TileTable attribute table
		byte mapType = buffer.get();

		TileTable table = TileTable.getInstance();
		// An index outside 0 to 63, including a negative byte, gives terrain 0 instead of an array
		// error.
		terrain = mapType >= 0 && mapType < table.attributes.length ? table.attributes[mapType]
				: 0;
		flagsByte = buffer.get();

		behavior = Nature.fromId(buffer.get());

		((Buffer) buffer).position(buffer.position() + 3);
	}
}

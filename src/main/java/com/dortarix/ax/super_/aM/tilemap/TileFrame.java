/*
 * Parses one frame record: a flags byte, three skipped bytes, an 8-byte name, three rows of six
 * shorts and a pointer to a list of entry indices. The name is registered in Messages, and the
 * pointer is followed through a separate entry buffer so the frame buffer is left at the next
 * frame. getText formats one row of six codes through TextResolver for the frame's group.
 */
package com.dortarix.ax.super_.aM.tilemap;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.text.TextResolver;
import com.dortarix.game.graphics.math.ByteStrings;

import gnu.trove.list.array.TShortArrayList;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TileFrame {
	final short index;
	private final byte slot;
	private final byte group;
	private final short[] entries;
	private final String name;
	private final byte flags;

	private final short[][] values = new short[3][6];

	public TileFrame(byte region, byte tileGroup, short frameIndex,
			ByteBuffer frameBuffer, ByteBuffer entryBuffer) {
		// The region argument is stored as group and the tile group as slot.
		group = region;
		slot = tileGroup;
		index = frameIndex;

		flags = frameBuffer.get();
		((Buffer) frameBuffer).position(frameBuffer.position() + 3);
		byte[] sz = new byte[8];
		frameBuffer.get(sz);

		name = ByteStrings.decode(sz);

		// Group 2, frame 15 gives 282015; with at most 300 frames per group, ids of different
		// groups cannot overlap.
		Messages.put(280000 + (1000 * tileGroup) + frameIndex, name);

		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < 6; j++) {
				values[i][j] = frameBuffer.getShort();
			}
		}

		int entryOffset = frameBuffer.getInt();
		// Bit 27 is cleared like the other stored offsets.
		entryOffset &= 0xf7ffffff;

		((Buffer) entryBuffer).position(entryOffset);
		TShortArrayList entrySet = new TShortArrayList();

		while (true) {
			short e = entryBuffer.getShort();
			// Zero is a valid entry; the negative end marker is read but not stored.
			if (e >= 0) {
				entrySet.add(e);
				continue;
			} else {
				// a negative value ends the list
				break;
			}
		}

		entries = entrySet.toArray();
	}

	public final String getText(int id) {
		// Any id outside 0 to 2 gives an empty string.
		return id >= 0 && id < values.length ? TextResolver.getInstance()
				.formatCodes(group, values[id]) : "";
	}
}

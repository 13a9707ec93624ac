/*
 * Holds the frames and tile entries of one tile group, each in a map sorted by index that
 * TileTable.load fills directly through package access. getFrame returns null for an index that
 * was not loaded.
 */
package com.dortarix.ax.super_.aM.tilemap;

import java.util.TreeMap;

public final class TileGroup {
	final TreeMap<Short, TileFrame> frames = new TreeMap<Short, TileFrame>();
	final TreeMap<Short, TileEntry> tiles = new TreeMap<Short, TileEntry>();

	private final byte group;
	private final byte slot;

	public TileGroup(byte region, byte tileSlot) {
		group = region;
		slot = tileSlot;
	}

	public final TileFrame getFrame(short index) {
		return frames.get(index);
	}
}

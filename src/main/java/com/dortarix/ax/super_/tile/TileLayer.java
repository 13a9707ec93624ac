/*
 * Builds count AnimatedTile objects from consecutive attribute records, starting at offset in the
 * buffer, and numbers each one as the tile set's first index (0 without a set) plus its position.
 */
package com.dortarix.ax.super_.tile;

import com.dortarix.ax.super_.graphics.TileSet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TileLayer {
	public final AnimatedTile[] tiles;

	public TileLayer(int offset, int group, final TileSet tileSet, final int count, final byte kind, final ByteBuffer buffer) {
		((Buffer) buffer).position(offset);
		tiles = new AnimatedTile[count];
		for (offset = 0; offset < count; ++offset) {
			tiles[offset] = new AnimatedTile((tileSet == null ? 0 : tileSet.getFirstIndex()) + offset, group, kind, buffer);
		}
	}
}

/*
 * Reads a fixed-layout header in the buffer's byte order. The fields are four signature bytes, a
 * version, block count, flags, data offset and size, a reserved int and a long timestamp.
 */
package com.dortarix.ax.super_.F.default_.map;

import java.nio.ByteBuffer;

public final class MapHeader {

	public byte[] signature = new byte[4];
	public int version, reserved;
	public long timestamp;
	public short blockCount, headerFlags;
	public int dataOffset, dataSize;
	public MapBlock[] blocks;

	public MapHeader (ByteBuffer buf) {
		buf.get(signature);
		version = buf.getInt();
		blockCount = buf.getShort();
		headerFlags = buf.getShort();
		dataOffset = buf.getInt();
		dataSize = buf.getInt();
		reserved = buf.getInt();
		timestamp = buf.getLong();
		// This only allocates the array; its entries stay null here, and a negative count throws.
		blocks = new MapBlock[blockCount];
	}

}

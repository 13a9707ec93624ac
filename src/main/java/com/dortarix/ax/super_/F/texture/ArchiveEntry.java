/*
 * Holds one block record read as eight consecutive 32-bit ints, 32 bytes in all. ArchiveTree later
 * builds a section from nameIndex and firstIndex and stores it in file.
 */
package com.dortarix.ax.super_.F.texture;

import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

public final class ArchiveEntry {
	public final int nameIndex, flags;
	public final int dataOffset, dataSize;
	public final int extraOffset, extraSize;
	public final int firstIndex, count;
	
	
	public Section file;
	
	
	public ArchiveEntry(ByteBuffer buf) {
		nameIndex = buf.getInt();
		flags = buf.getInt();
		dataOffset = buf.getInt();
		dataSize = buf.getInt();
		extraOffset = buf.getInt();
		extraSize = buf.getInt();
		firstIndex = buf.getInt();
		count = buf.getInt();
	}
}

/*
 * Byte offset and length of one region, filled by ArchiveTree.readOffsets.
 */
package com.dortarix.ax.super_.F.texture;

public final class OffsetSize {
	public int offset, size;
}

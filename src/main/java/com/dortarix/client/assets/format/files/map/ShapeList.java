/*
 * Splits a section into 48-byte entries, builds an ItemEntry for each from the shared buffer, and
 * numbers them by position.
 */
package com.dortarix.client.assets.format.files.map;

import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

public final class ShapeList {
	public ItemEntry[] shapes;

	public ShapeList(final SoundArchive data, final Section section) {
		final ByteBuffer bytes = section.openBuffer(false);
		// Integer division drops a trailing partial entry, so a 100-byte section gives 2 entries.
		this.shapes = new ItemEntry[section.length / 48];
		for (int i = 0; i < this.shapes.length; ++i) {
			this.shapes[i] = new ItemEntry(data, bytes);
			// entryId is the index cast to short, so it wraps past 32767.
			this.shapes[i].entryId = (short) i;
		}
	}
}

/*
 * Builds one TimeOfDayTrack per section of a folder, in section order, each reading its 15 entries
 * from that section's buffer.
 */
package com.dortarix.client.assets.format.files.map;

import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

public final class TransformSet {
	public TimeOfDayTrack[] transforms;

	public TransformSet(final Folder data) {
		// An empty folder gives an empty array.
		this.transforms = new TimeOfDayTrack[data.sections.size()];
		for (int i = 0; i < this.transforms.length; ++i) {
			final Section section = data.sections.get(i);
			final ByteBuffer bytes = section.openBuffer(false);
			this.transforms[i] = new TimeOfDayTrack(bytes);
		}
	}
}

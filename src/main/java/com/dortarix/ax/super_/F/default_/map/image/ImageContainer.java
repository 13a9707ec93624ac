/*
 * Parses a section's bytes into an image container. It checks the signature and reads a header
 * that keeps only the frame counts, frame-table size and frame-table position. It then jumps to
 * that position and reads each frame's header, pixel bytes and palette bytes in turn. getPixmap
 * and getFrame address frames by index and return null for indexes out of range. parse returns
 * null when the signature doesn't match.
 */
package com.dortarix.ax.super_.F.default_.map.image;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ImageContainer {

	private final static byte[] SIGNATURE = { ' ', 'A', 'P', 'S' };

	public Section				source;
	public int					frameTableSize;
	public int					sourceId;
	public int					frameCount;
	public int					pixelStart;

	public ImageFrame[]			frames;

	public static ImageContainer parse (Section section) {
		boolean isValid;
		ImageContainer result = new ImageContainer();
		result.sourceId = section.kind;
		result.source = section;

		ByteBuffer buf = section.openBuffer(false);

		// An absolute read peeks at the first int without moving the position; the next getInt
		// consumes it.
		isValid = buf.getInt(buf.position()) == 0x53504120;

		if (!isValid) {
			return null;
		}

		buf.getInt();
		buf.getInt();
		result.frameCount = buf.getShort();
		// The frame array is sized by this second count, not by frameCount.
		short frameCount2nd = buf.getShort();
		buf.getInt();
		result.frameTableSize = buf.getInt();
		buf.getInt();
		int ftpos = buf.getInt();
		buf.getInt();

		// pixelStart records where the header ended before the jump to the frame table.
		result.pixelStart = buf.position();
		((Buffer) buf).position(ftpos);

		result.frames = new ImageFrame[frameCount2nd];
		for (int frameIndex = 0; frameIndex < frameCount2nd; frameIndex++) {
			ImageFrame frame = result.frames[frameIndex] = new ImageFrame();
			// Each frame's start offset is saved before its header is read.
			frame.dataOffset = buf.position();

			buf.getInt();

			// format, width exponent and height exponent share one word
			int closeMagic = buf.getShort() & 0xFFFF;
			frame.format = (byte) ((closeMagic >> 0) & 0x07);
			// Three-bit exponents give sides from 8 to 1024; exponent 3 gives 64.
			frame.width = (8 << (byte) ((closeMagic >> 4) & 0x07));
			frame.height = (8 << (byte) ((closeMagic >> 8) & 0x07));

			buf.get();
			buf.get();
			int pixelSize = buf.getInt();

			buf.getInt();
			short paletteSize = buf.getShort();

			buf.getShort();
			buf.getInt();
			buf.getShort();
			buf.getShort();
			buf.getInt();

			// The pixel and palette bytes directly follow the frame header, so the next frame
			// starts right after them.
			frame.pixelData = new byte[pixelSize];
			frame.paletteData = new byte[paletteSize];
			buf.get(frame.pixelData);
			buf.get(frame.paletteData);

		}

		return result;
	}

	public final Pixmap getPixmap (int frame) {
		if (frames.length > frame && frame >= 0) {
			return frames[frame].toPixmap();
		}
		return null;
	}

	public final ImageFrame getFrame (int frame) {
		if (frames.length > frame && frame >= 0) {
			return frames[frame];
		}
		return null;
	}

}

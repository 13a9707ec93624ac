/*
 * Decodes one six-byte map element from a buffer. The bytes are a y byte, a flags byte, then two
 * shorts packed with x position, type or animation bits, a size index, tile, sort key and palette
 * bits. Some bits mean different things depending on the extended-mode flag, so only one field of
 * each such pair gets filled. The shape bits and the two bits stored in rotation together pick the
 * pixel width and height. compareTo gives the order used by MapBlock.sortElements.
 */
package com.dortarix.ax.super_.F.default_.map;

import java.nio.ByteBuffer;

public final class MapElement implements Comparable {

	public short		elementId;
	public int			posX;
	public byte			posY;

	public boolean		extendedMode;
	public boolean		flagsBit1;
	public boolean		doubleSize;

	public byte			modeBits;
	public boolean		flagsBit4;
	public boolean		flagsBit5;
	public byte			shape;

	public byte			elementType;
	public byte			animation;
	public boolean		posBit12;
	public boolean		posBit13;

	public byte			rotation;

	public int			tileIndex;
	public byte			sortKey;
	public byte			paletteIndex;

	public short		sizeW;					// width is in the range 8 to 64
	public short		sizeH;

	public MapElement () {}

	public MapElement (short id, ByteBuffer buf) {

		elementId = id;
		// Casting back to byte keeps posY signed, so raw values above 127 read as negative.
		posY = (byte) (buf.get() & 0xFF);
		byte flags = buf.get();
		extendedMode = (flags & 0x01) != 0;
		// bit 1 has a different meaning depending on the mode
		if (!extendedMode)
			flagsBit1 = (flags & 0x02) != 0;
		else
			doubleSize = (flags & 0x02) != 0;

		modeBits = (byte) ((flags >> 2) & 0x03);
		flagsBit4 = (byte) (flags & 0x10) != 0;
		flagsBit5 = (flags & 0x20) != 0;
		shape = (byte) ((flags >> 6) & 0x03);

		/* next 4 bytes  */
		short posStuff = buf.getShort();
		// 9-bit signed x position
		posX = posStuff & 0x01FF;
		// Nine bits are folded into -256..255, so raw 0x1F0 (496) becomes -16.
		if (posX >= 256) {
			posX -= 512;
		}

		if (extendedMode == false) {
			elementType = (byte) ((posStuff >> 9) & 0x07);
			posBit12 = ((posStuff >> 12) & 0x01) != 0;
			posBit13 = ((posStuff >> 13) & 0x01) != 0;
		}
		else {
			animation = (byte) ((posStuff >> 9) & 0x1F);

		}
		// These top two bits also act as the size index in the switch below.
		rotation = (byte) ((posStuff >> 14) & 0x03);

		short thisStuff = buf.getShort();
		// The low ten bits give a tile from 0 to 1023, followed by two bits of sortKey and four of
		// palette index.
		tileIndex = thisStuff & 0x03FF;
		sortKey = (byte) ((thisStuff >> 10) & 0x03);
		paletteIndex = (byte) ((thisStuff >> 12) & 0x0F);

		// Shape 3 matches no case, so sizeW and sizeH stay 0 for it.
		switch (shape) { // element size from shape and size index
			case 0: // square
				switch (rotation) {
					case 0:
						sizeW = sizeH = 8;
						break;
					case 1:
						sizeW = sizeH = 16;
						break;
					case 2:
						sizeW = sizeH = 32;
						break;
					case 3:
						sizeW = sizeH = 64;
						break;
				}
				break;
			case 1: // wide
				switch (rotation) {
					case 0:
						sizeW = 16;
						sizeH = 8;
						break;
					case 1:
						sizeW = 32;
						sizeH = 8;
						break;
					case 2:
						sizeW = 32;
						sizeH = 16;
						break;
					case 3:
						sizeW = 64;
						sizeH = 32;
						break;
				}
				break;

			case 2: // tall
				switch (rotation) {
					case 0:
						sizeW = 8;
						sizeH = 16;
						break;
					case 1:
						sizeW = 8;
						sizeH = 32;
						break;
					case 2:
						sizeW = 16;
						sizeH = 32;
						break;
					case 3:
						sizeW = 32;
						sizeH = 64;
						break;
				}
				break;

		}

	}

	// orders elements by descending sortKey
	@Override
	public final int compareTo (Object other_) {
		// sortKey is only two bits, so the difference can't overflow. For keys 3 and 1, 1 - 3 = -2
		// puts the 3 first.
		return (int) (((MapElement) other_).sortKey - sortKey);
	}

}

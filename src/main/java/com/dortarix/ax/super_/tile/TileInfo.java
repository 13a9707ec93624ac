package com.dortarix.ax.super_.tile;

import java.nio.ByteBuffer;

/**
 * Packed tile attribute: bits 0-9 hold the tile index, bit 10 the horizontal flip,
 * bit 11 the vertical flip and bits 12-15 the palette.
 */
public final class TileInfo {
	private short value;

	public TileInfo(ByteBuffer buffer) {
		this.value = buffer.getShort();
	}

	public final boolean isFlipX() {
		return (this.value & 1 << 10) != 0;
	}

	public final byte getPalette() {
		// The mask drops the sign bits that >> copies in, leaving just the top four bits.
		return (byte)(this.value >> 12 & 15);
	}

	public final boolean isFlipY() {
		return (this.value & 1 << 11) != 0;
	}

	public final int getTileIndex() {
		// The char mask widens without sign, then only bits 0-9 remain: 0x1C05 gives 5.
		return this.value & '\uffff' & ~0xfc00;
	}
}

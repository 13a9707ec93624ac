package com.dortarix.ax.super_.tiles;

import com.dortarix.ax.super_.texture.LazyTexture;
import gnu.trove.map.hash.aP;

/**
 * Frame table mapping indices to textures.
 *
 */
public final class FrameIndexMap extends TileRenderer {
	public aP<LazyTexture> table;
	
	public FrameIndexMap() {
		table = new aP<LazyTexture>();
	}
	
	@Override
	public LazyTexture getFrame(int index) {
		return table.class__2(index);
	}

	@Override
	public boolean hasFrame(int index) {
		return table.if__2(index);
	}

	@Override
	public boolean isEnabled() {
		// Always enabled and at level 0, regardless of what the table holds.
		return true;
	}

	@Override
	public byte getLevel() {
		return 0;
	}
}

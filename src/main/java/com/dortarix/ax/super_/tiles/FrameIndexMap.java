/*
 * Serves frames straight from a public Trove int map that callers fill themselves. A missing index
 * yields the map's no-entry value, which is null by default, and the renderer always reports
 * enabled at level 0.
 */
package com.dortarix.ax.super_.tiles;

import com.dortarix.ax.super_.texture.LazyTexture;
import gnu.trove.map.hash.TIntObjectHashMap;

/**
 * Frame table mapping indices to textures.
 *
 */
public final class FrameIndexMap extends TileRenderer {
	public TIntObjectHashMap<LazyTexture> table;
	
	public FrameIndexMap() {
		table = new TIntObjectHashMap<LazyTexture>();
	}
	
	@Override
	public LazyTexture getFrame(int index) {
		return table.get(index);
	}

	@Override
	public boolean hasFrame(int index) {
		return table.containsKey(index);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public byte getLevel() {
		return 0;
	}
}

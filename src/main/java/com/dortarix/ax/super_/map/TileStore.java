/*
 * A process-wide map from a packed region-and-layout key to that layout's tile grid; put
 * synchronizes, and a repeated key replaces the earlier grid.
 */
package com.dortarix.ax.super_.map;

import java.util.HashMap;
import java.util.Map;

/**
 * The tile grids of the valid map layouts, keyed by region and layout index.
 */
public final class TileStore {
    private static final TileStore instance = new TileStore();
    private final Map<Integer, short[]> tiles = new HashMap<>();

    public static TileStore getInstance() {
        return instance;
    }

    public synchronized void put(byte region, short index, short[] grid) {
        // The region fills the high 16 bits and the unsigned index the low ones, so region 1,
        // index 5 gives 0x10005.
        tiles.put((region << 16) | (index & 0xFFFF), grid);
    }
}

/*
 * Mutable holder of a layer's flags, tile set, raw bytes, colour grid and width, height and depth.
 */
package com.dortarix.ax.super_.F.default_.map;

import com.dortarix.game.color.Color2;

public final class Layer {
	public int layerExtra;
	public short layerFlags;
	public TileSet layerTileSet;
	public byte[] layerData;
	public Color2[][] cells;

	public int width, height, depth;

}

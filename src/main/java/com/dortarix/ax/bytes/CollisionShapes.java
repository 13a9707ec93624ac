/*
 * Converts raw collision heights to tiles and gives slope shapes, which are always the flat plane.
 */
package com.dortarix.ax.bytes;

/**
 * Heights and slope shapes of the map collision grid (MapEntity). A raw height value is in
 * sixteenths of a tile, as MapRegion's scale is. A shape is {slope per tile along x, slope per tile
 * along y, factor on the base height}; no shape table is read from the game files, so every shape
 * index gives the flat plane.
 */
public final class CollisionShapes {

	private static final float[] FLAT = { 0f, 0f, 1f };

	private CollisionShapes() {
	}

	public static float getValue(short raw) {
		// e.g. raw 24 gives 1.5 tiles.
		return raw / 16f;
	}

	public static float[] getShape(short index) {
		// Every caller gets the same array, so writing to it changes the shape for all callers.
		return FLAT;
	}
}

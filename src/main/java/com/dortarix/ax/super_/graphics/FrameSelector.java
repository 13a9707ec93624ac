/*
 * Two stateless static queries a sprite sheet makes before drawing: isSelected always answers
 * false, and select always returns the palette passed in, whatever the region, season or slot.
 */
package com.dortarix.ax.super_.graphics;

/**
 * Seasonal palette choice for overworld sprite sheets (SpriteSheet2): a sheet whose palette slot
 * is seasonal is drawn with the palette of the current season (DayNightClock: 0 to 3) and rebuilt
 * when the season changes. Nothing in the ROM tables read here names a seasonal slot, so no slot is
 * seasonal and every sheet keeps the palette of its slot.
 */
public final class FrameSelector {

	/**
	 * The private constructor means the class is never instantiated and only holds static methods.
	 */
	private FrameSelector() {
	}

	/**
	 * True when palette slot of the given ROM region changes with the season.
	 */
	public static boolean isSelected(byte region, byte paletteSlot) {
		return false;
	}

	/**
	 * The palette to draw slot paletteSlot with in season; palette is the slot's own.
	 */
	public static Palette select(byte region, byte season, byte paletteSlot, Palette palette) {
		return palette;
	}
}

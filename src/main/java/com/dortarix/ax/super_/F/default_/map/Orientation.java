/*
 * Lists three orientations, each paired with a fixed index from 0 to 2.
 */
package com.dortarix.ax.super_.F.default_.map;

public enum Orientation {

	Lineal(0),
	Horizontal(1), Vertical(2);

	private int	index;

	Orientation(int val) {
		this.index = val;
	}

}

/*
 * Loads one or two width-by-height int grids from a section, reading the second grid only when the
 * header count is 1. clone returns a deep copy of both grids.
 */
package com.dortarix.client.assets.format.files.map;

import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class IndexTable implements Cloneable {
	public int[][] baseTable;
	public int[][] scaleTable;
	public short width;
	public short height;
	public short kind;

	public IndexTable(final short kind, final Section section) {
		this.baseTable = null;
		this.scaleTable = null;
		this.kind = kind;
		final ByteBuffer source = section.openBuffer(false);
		// Any num other than 1 leaves baseTable null.
		final int num = source.getInt();
		this.width = source.getShort();
		this.height = source.getShort();
		this.scaleTable = new int[this.width][this.height];
		// The file stores values row by row with x changing fastest, but the arrays are indexed
		// [x][y]. For width 3, the fourth int lands at [0][1].
		for (int y1 = 0; y1 < this.height; ++y1) {
			for (int x1 = 0; x1 < this.width; ++x1) {
				this.scaleTable[x1][y1] = source.getInt();
			}
		}
		if (num == 1) {
			this.baseTable = new int[this.width][this.height];
			for (int y2 = 0; y2 < this.height; ++y2) {
				for (int x2 = 0; x2 < this.width; ++x2) {
					this.baseTable[x2][y2] = source.getInt();
				}
			}
		}
	}

	/**
	 * Each row is copied, so a clone shares no rows with the original; a null table stays null.
	 */
	private static int[][] copyTable(final int[][] src) {
		int[][] copy;
		if (src == null) {
			copy = null;
		}
		else {
			copy = new int[src.length][];
			for (int i = 0; i < src.length; ++i) {
				copy[i] = Arrays.copyOf(src[i], src[i].length);
			}
		}
		return copy;
	}

	private IndexTable copyDeep() {
		final IndexTable dst;
		try {
			// super.clone copies the fields, and then both tables are replaced with copies. After
			// this, edits to one object's cells do not reach the other.
			dst = (IndexTable) super.clone();
			dst.baseTable = copyTable(dst.baseTable);
			dst.scaleTable = copyTable(dst.scaleTable);
		}
		catch (CloneNotSupportedException ex) {
			return null;
		}
		return dst;
	}

	@Override
	public final Object clone() {
		return this.copyDeep();
	}
}

/*
 * Parses a map section lazily, only when load is called, and runs once per object. load reads a
 * header whose magic value sets how many sub-sections follow, then fills per-section attribute
 * grids and collision record lists. Some map types then get cells rewritten or extra layers
 * generated. Until load runs, the getters and openBuffer see zero or null fields. The copy
 * constructor shares the prototype's arrays, but the copy starts unloaded, so calling load on it
 * replaces those arrays.
 */
package com.dortarix.client.assets.format.files.map;

import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

public class MapData implements Cloneable {
	protected int gridWidth;
	protected int gridHeight;
	protected SoundArchive context;
	protected short mapType;
	protected Section source;
	protected int magic;
	protected int dataOffset;
	protected int[] sectionOffsets;
	protected int sectionEnd;
	protected short[][][][] attributeGrid;
	public short[][][] collisionGrid;
	private boolean loaded;

	public MapData(final SoundArchive context, final short mapType, final Section source) {
		this.gridWidth = 0;
		this.gridHeight = 0;
		this.loaded = false;
		this.context = context;
		this.mapType = mapType;
		this.source = source;
	}

	public MapData(final MapData proto) {
		this.gridWidth = 0;
		this.gridHeight = 0;
		this.loaded = false;
		this.context = proto.context;
		this.mapType = proto.mapType;
		this.source = proto.source;
		this.gridWidth = proto.gridWidth;
		this.gridHeight = proto.gridHeight;
		this.magic = proto.magic;
		this.dataOffset = proto.dataOffset;
		this.sectionOffsets = proto.sectionOffsets;
		this.sectionEnd = proto.sectionEnd;
		this.attributeGrid = proto.attributeGrid;
		this.collisionGrid = proto.collisionGrid;
	}

	public final void load() {
		if (this.loaded) {
			return;
		}
		this.loaded = true;
		final ByteBuffer bytes = this.source.openBuffer(false);
		this.magic = bytes.getInt();
		this.dataOffset = bytes.getInt();
		// The number of section offsets in the header depends on the magic value
		if (this.magic == 149326) {
			this.sectionOffsets = new int[0];
			this.sectionEnd = bytes.getInt();
			bytes.getInt();
		}
		else if (this.magic == 214098 || this.magic == 213591) {
			this.sectionOffsets = new int[] { bytes.getInt() };
			this.sectionEnd = bytes.getInt();
			bytes.getInt();
		}
		else {
			this.sectionOffsets = new int[] { bytes.getInt(), bytes.getInt() };
			this.sectionEnd = bytes.getInt();
			bytes.getInt();
		}
		this.attributeGrid = new short[this.sectionOffsets.length][][][];
		this.collisionGrid = new short[this.sectionOffsets.length][][];
		for (int i = 0; i < this.sectionOffsets.length; ++i) {
			bytes.position(this.sectionOffsets[i]);
			final short scanWidth = bytes.getShort();
			final short scanHeight = bytes.getShort();
			// The first section fixes the grid size, and any later section with a different size
			// throws.
			if (this.gridWidth == 0 && this.gridHeight == 0) {
				this.gridWidth = scanWidth;
				this.gridHeight = scanHeight;
			}
			if (this.gridWidth != scanWidth || this.gridHeight != scanHeight) {
				throw new RuntimeException(this.source.kind + " Size mismatch:" + scanWidth + " " + scanHeight);
			}
			// Each cell stores four shorts in a row, with x changing fastest. They land in four
			// planes indexed [plane][x][y].
			this.attributeGrid[i] = new short[4][(int) scanWidth][(int) scanHeight];
	        for (int y = 0; y < scanHeight; ++y) {
	            for (int x = 0; x < scanWidth; ++x) {
	                for (int j = 0; j < 4; ++j) {
	                    this.attributeGrid[i][j][x][y] = bytes.getShort();
	                }
	            }
	        }
			// When there are two sections, the first one's collision data ends where the second
			// begins; otherwise it ends at sectionEnd.
			final int scanEnd = (i > 0 || this.sectionOffsets.length < 2) ? this.sectionEnd : this.sectionOffsets[1];
			// Each collision record is 8 bytes, or four shorts. From position 0x100 to an end of
			// 0x140 that is 8 records, and a partial trailing record is dropped.
			final int scanCount = (scanEnd - bytes.position()) / 8;
			this.collisionGrid[i] = new short[scanCount][4];
			for (short col = 0; col < scanCount; ++col) {
				for (int j = 0; j < 4; ++j) {
					this.collisionGrid[i][col][j] = bytes.getShort();
				}
			}
		}
		// Map type 524 gets three extra attribute layers generated here
		if (this.mapType == 524) {
			// This needs at least one parsed section and a grid at least 17 wide and 21 high, or
			// the fixed-cell writes below go out of bounds. The three added offsets are 0.
			this.sectionOffsets = new int[] { this.sectionOffsets[0], 0, 0, 0 };
			final short[][][][] tmp = this.attributeGrid;
			this.attributeGrid = new short[4][][][];
			this.attributeGrid[0] = tmp[0];
			this.attributeGrid[0][3][14][20] = 129;
			this.attributeGrid[0][2][14][20] = 1;
			this.attributeGrid[0][3][16][20] = 129;
			this.attributeGrid[0][2][16][20] = 1;
			for (int i = 1; i < 4; ++i) {
				this.attributeGrid[i] = new short[4][(int) this.gridWidth][(int) this.gridHeight];
				for (int y2 = 0; y2 < this.gridHeight; ++y2) {
					for (int x2 = 0; x2 < this.gridWidth; ++x2) {
						// Each generated layer starts from the rectangle x 7 to 23, y 19 to 26.
						// Cells are then cleared by per-layer rules and then by shared rules. A
						// cell left in eventZone gets 128 in plane 3 and 0 in plane 2; any other
						// cell gets 129 and 1. In layer 1, cell (10,20) passes every rule and gets
						// 128, while cell (8,20) is cleared by a shared rule.
						boolean eventZone = false;
						if (x2 > 6 && x2 < 24 && y2 > 18 && y2 < 27) {
							eventZone = true;
						}
						if (i == 1) {
							if (x2 < 8 && y2 != 19 && y2 != 23) {
								eventZone = false;
							}
							if (x2 > 22 && y2 != 19 && y2 != 23) {
								eventZone = false;
							}
							if (x2 > 12 && y2 < 23) {
								eventZone = false;
							}
							if (x2 > 17) {
								eventZone = false;
							}
						}
						if (i == 2) {
							if (x2 < 8 && y2 > 23) {
								eventZone = false;
							}
							if (x2 > 22 && y2 != 19 && y2 != 23) {
								eventZone = false;
							}
							if (x2 > 7 && x2 < 18 && y2 > 19 && y2 < 23) {
								eventZone = false;
							}
							if (x2 == 16 && y2 == 23) {
								eventZone = false;
							}
							if (x2 == 13 && y2 == 23) {
								eventZone = false;
							}
						}
						if (i == 3) {
							if (x2 < 8 && y2 != 19 && y2 != 23) {
								eventZone = false;
							}
							if (x2 > 22 && y2 != 19 && y2 != 23) {
								eventZone = false;
							}
							if (x2 > 12 && x2 < 18 && y2 > 19 && y2 < 23 && x2 != 15 && (y2 != 21 || x2 <= 13 || x2 >= 17)) {
								eventZone = false;
							}
							if (x2 < 13 && y2 > 23) {
								eventZone = false;
							}
							if (x2 == 19 && y2 == 19) {
								eventZone = false;
							}
						}
						if ((x2 == 8 || x2 == 12) && (y2 == 20 || y2 == 24)) {
							eventZone = false;
						}
						if ((x2 == 13 || x2 == 17) && (y2 == 20 || y2 == 24)) {
							eventZone = false;
						}
						if ((x2 == 18 || x2 == 22) && (y2 == 20 || y2 == 24)) {
							eventZone = false;
						}
						this.attributeGrid[i][3][x2][y2] = (short) (eventZone ? 128 : 129);
						this.attributeGrid[i][2][x2][y2] = (short) (eventZone ? 0 : 1);
					}
				}
			}
			final short[][][] tmp2 = this.collisionGrid;
			// Generated layers get empty collision lists; only section 0 keeps its parsed records.
			this.collisionGrid = new short[4][0][0];
			this.collisionGrid[0] = tmp2[0];
		}
		if (this.mapType == 215) {
			// Types 215 and 392 to 395 mark fixed rectangles of section 0 with 128 and 0. The
			// loops stay within the grid size but need section 0 to exist.
			for (int y2 = 0; y2 < this.gridHeight; ++y2) {
				for (int x2 = 0; x2 < this.gridWidth; ++x2) {
					if (x2 > 5 && x2 < 23 && y2 > 12 && y2 < 26) {
						this.attributeGrid[0][3][x2][y2] = 128;
						this.attributeGrid[0][2][x2][y2] = 0;
					}
				}
			}
		}
		if (this.mapType == 392) {
			for (int y2 = 0; y2 < this.gridHeight; ++y2) {
				for (int x2 = 0; x2 < this.gridWidth; ++x2) {
					if (x2 > 9 && x2 < 18 && y2 > 25 && y2 < 30) {
						this.attributeGrid[0][3][x2][y2] = 128;
						this.attributeGrid[0][2][x2][y2] = 0;
					}
				}
			}
		}
		if (this.mapType == 393) {
			for (int y2 = 0; y2 < this.gridHeight; ++y2) {
				for (int x2 = 0; x2 < this.gridWidth; ++x2) {
					if (x2 > 9 && x2 < 18 && y2 > 17 && y2 < 22) {
						this.attributeGrid[0][3][x2][y2] = 128;
						this.attributeGrid[0][2][x2][y2] = 0;
					}
				}
			}
		}
		if (this.mapType == 394) {
			for (int y2 = 0; y2 < this.gridHeight; ++y2) {
				for (int x2 = 0; x2 < this.gridWidth; ++x2) {
					if ((x2 > 13 && x2 < 22 && y2 > 0 && y2 < 5) || (x2 > 14 && x2 < 23 && y2 > 9 && y2 < 14)) {
						this.attributeGrid[0][3][x2][y2] = 128;
						this.attributeGrid[0][2][x2][y2] = 0;
					}
				}
			}
		}
		if (this.mapType == 395) {
			for (int y2 = 0; y2 < this.gridHeight; ++y2) {
				for (int x2 = 0; x2 < this.gridWidth; ++x2) {
					if ((x2 >= 0 && x2 < 8 && y2 > 3 && y2 < 8) || (x2 > 11 && x2 < 20 && y2 > 3 && y2 < 8) || (x2 > 11 && x2 < 20 && y2 > 11 && y2 < 16)) {
						this.attributeGrid[0][3][x2][y2] = 128;
						this.attributeGrid[0][2][x2][y2] = 0;
					}
				}
			}
		}
	}

	public final int getGridWidth() {
		return this.gridWidth;
	}

	public final ByteBuffer openBuffer() {
		final ByteBuffer bytes = this.source.openBuffer(false);
		// Positions the buffer at dataOffset from the header, which stays 0 until load has run.
		bytes.position(this.dataOffset);
		return bytes;
	}

	public final Section getSource() {
		return this.source;
	}

	public final int getSectionEnd() {
		return this.sectionEnd;
	}

	public final short[][][][] getAttributeGrid() {
		return this.attributeGrid;
	}

	public final short getMapType() {
		return this.mapType;
	}

	public final int getGridHeight() {
		return this.gridHeight;
	}
}

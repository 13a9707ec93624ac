/*
 * Base type for a map object addressed by kind, col and row, with a layer and a two-entry tile
 * slot array. Subclasses supply the description, size, code, per-tick update and tile lookup by
 * coordinate; the default methods return neutral values meant to be overridden. stepAlong walks a
 * number of tiles from an origin, following MapTile neighbor links where it can and otherwise
 * resolving each step through findNativeAt and getNativeAt.
 */
package com.dortarix.switch_.map;

import com.dortarix.ax.battle.ActionMode;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.bytes.Bytes;
import com.dortarix.ax.util.BufferUtils2;

public abstract class MapObject {

	public MapObject(byte kind, byte col, byte row,
			byte variant) {
		this.kind = kind;
		this.col = col;
		this.row = row;
		// The variant argument is stored in layer, not returned by getVariant, which gives 0
		// unless overridden.
		this.layer = variant;
	}

	protected int level;
	protected int index;
	protected ActionMode spawnType = ActionMode.REGULAR;
	protected byte kind;
	protected byte col;
	protected byte row;
	protected byte layer;
	protected BlockType stateInfo;
	protected Owner parent;
	public boolean flagged = false;
	/**
	 * Holds two tiles; isSlotEquals compares by identity and throws for an index outside 0 and 1.
	 */
	public Tile[] slots = new Tile[2];

	public int getPriority() {
		return 0;
	}

	public int getVariant() {
		return 0;
	}

	public boolean isFocusable() {
		return false;
	}

	public boolean isAnimated() {
		return false;
	}

	public boolean hasPending() {
		return false;
	}

	public boolean isSelectable() {
		return true;
	}

	public final int getIndex() {
		return index;
	}

	public void onLinked(Tile node) {
	}

	public final byte getRow() {
		return row;
	}

	public abstract String getDescription();

	public abstract int getSize();

	public abstract short getCode();

	public final void setStateInfo(BlockType info) {
		stateInfo = info;
	}

	public boolean isDynamic() {
		return false;
	}

	public final short getTypeCode() {
		// Packs only col and row, so objects of different kinds at the same position give the same
		// code.
		return Bytes.toShort(col, row);
	}

	public final void setLayer(byte layer) {
		this.layer = layer;
	}

	public final void setPosition(byte col, byte row) {
		this.col = col;
		this.row = row;
	}

	public final BlockType getStateInfo() {
		return this.stateInfo;
	}

	// Steps tile by tile in the given direction; a negative length walks the
	// opposite way.
	private Tile walk(Tile origin, short originX, short originY,
			byte direction, int length) {
		Tile cursor = origin;
		byte backDir = direction;
		short x = originX;
		short s = originY;
		int l = length;
		// Ends early, returning null, once a step finds no tile.
		while (cursor != null && l != 0) {
			// A negative length flips the direction once and becomes positive, so length -2
			// heading 0 takes two steps the other way.
			if (l < 0) {
				backDir = BufferUtils2.opposite(direction);
				l = Math.abs(l);
			}
			// Directions 0 and 1 raise and lower y, and 2 and 3 lower and raise x. The coordinates
			// change before the cursor moves, so findNativeAt receives the target cell.
			switch (backDir) {
			case 0:
				s = (short) (s + 1);
				break;
			case 1:
				s = (short) (s - 1);
				break;
			case 2:
				x = (short) (x - 1);
				break;
			case 3:
				x = (short) (x + 1);
				break;
			default:
				throw new RuntimeException("Invalid direction");
			}
			// MapTile cursors follow their neighbor links; other tiles are looked up again at the
			// new coordinates and at their own depth.
			if (cursor instanceof MapTile) {
				cursor = ((MapTile) cursor).getNeighbor(backDir);
			} else {
				cursor = findNativeAt(x, s, cursor.getDepth());
			}
			l--;
		}
		return cursor;
	}

	public abstract void update(long updateTime);

	public final byte getCol() {
		return col;
	}

	public final boolean isSlotEquals(byte slotIndex,
			Tile other) {
		return this.slots[slotIndex] == other;
	}

	public final byte getLayer() {
		return layer;
	}

	public final Tile stepAlong(Tile origin,
			byte direction, int length) {
		// A null origin or a zero length returns origin without walking.
		if (origin != null && length != 0) {
			return walk(origin, origin.getLocalX(), origin.getLocalY(),
					direction, length);
		}
		return origin;
	}

	public Tile findHit(float a, float b, float c) {
		return null;
	}

	public abstract Tile getNativeAt(int x,
			int y, int layerId);

	/**
	 * Ignores depth and always asks for layer 0.
	 */
	public Tile findNativeAt(short x,
			short y, float depth) {
		return getNativeAt(x, y, 0);
	}

	public MapTile findLink(byte viewMode, short x,
			short y) {
		return null;
	}

	public final ActionMode getSpawnType() {
		return spawnType;
	}

	public final Owner getParent() {
		return parent;
	}

	public final byte getKind() {
		return kind;
	}

	public final boolean isPrimaryKind() {
		return this.kind == 1;
	}

	public final int getLevel() {
		return level;
	}
}

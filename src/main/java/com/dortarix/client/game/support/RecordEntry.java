/*
 * Mutable row holding an index, a short name, two byte fields and a minimum and maximum level,
 * copied straight from the constructor.
 */
package com.dortarix.client.game.support;

public final class RecordEntry {
	public int index;
	public String shortName;
	public byte kind;
	public byte extra;
	public short minLevel;
	public short maxLevel;

	public RecordEntry(int index, String shortName, byte type, byte extra, short min, short max) {
		this.index = index;
		this.shortName = shortName;
		this.kind = type;
		this.extra = extra;
		this.minLevel = min;
		this.maxLevel = max;
	}
}

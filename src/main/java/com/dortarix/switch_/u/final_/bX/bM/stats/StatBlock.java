/*
 * A mutable record of six numeric stat values plus a marker; the marker starts at -1, meaning not
 * set, and the constructor does not assign it.
 */
package com.dortarix.switch_.u.final_.bX.bM.stats;

public final class StatBlock {
	//-1 stands for not set
	public byte marker = -1;
	public byte type;
	public int amount;
	public byte level;
	public short low;
	public short high;
	public short extra;

	public StatBlock(byte type, int amount, byte level, short low, short high, short extra) {
		this.type = type;
		this.amount = amount;
		this.level = level;
		this.low = low;
		this.high = high;
		this.extra = extra;
	}
}

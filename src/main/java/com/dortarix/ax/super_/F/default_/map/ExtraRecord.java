/*
 * Plain holder of one record's kind, flags, values and raw data bytes, with no logic.
 */
package com.dortarix.ax.super_.F.default_.map;

public final class ExtraRecord {
	public short recordKind;
	public short recordFlags;
	public short recordX;
	public int recordValue;
	public int recordExtra;
	public byte[] recordData;
}

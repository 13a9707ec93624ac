/*
 * Mutable holder pairing three byte fields with an ExtendedStats array; the constructor stores the
 * given array reference itself.
 */
package com.dortarix.ax.try_.block;

import com.dortarix.ax.try_.av.package_.data.ExtendedStats;

public final class Bundle2 {
	public byte tag;
	public byte group;
	public byte slot;
	public ExtendedStats[] options;

	public Bundle2(byte tag, byte group, byte slot, ExtendedStats[] opts) {
		this.tag = tag;
		this.group = group;
		this.slot = slot;
		this.options = opts;
	}
}

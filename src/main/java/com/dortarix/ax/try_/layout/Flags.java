package com.dortarix.ax.try_.layout;

public final class Flags {
	// Packs a into bit 7 and b into bit 6.
	public static byte buildFlags(boolean a, boolean b) {
		byte configFlags = 0;
		if (a) {
			// -128 is 0x80 as a signed byte, which is bit 7.
			configFlags = -128;
		}

		if (b) {
			configFlags = (byte) (configFlags | 64);
		}

		return configFlags;
	}

	/**
	 * True if any bit of flag is set, not only if all of them are.
	 */
	public static boolean hasFlag(byte flags, byte flag) {
		return (flags & flag) != 0;
	}
}

/*
 * Static layout numbers plus a helper that swaps direction values 0 and 1.
 */
package com.dortarix.ax.try_.layout;

public final class LayoutConstants {
	public static final byte[] order;
	public static int column7;
	public static int column6;
	public static int column5;
	public static int column4;
	public static int column3;
	public static int column2;
	public static int column1;
	public static int column0;

	static {
		order = new byte[]{(byte) 1, (byte) 3, (byte) 0, (byte) 2};
		column1 = 100;
		column0 = 80;
		// Uses column0, so it must stay after that assignment: 80 + 80 - 25 = 135.
		column2 = column0 + column0 - 25;
		column3 = 275;
		column4 = 390;
		column5 = 525;
		column6 = 550;
		column7 = 200;
	}

	public static byte flip(byte dirX) {
		switch (dirX) {
			case 0:
				return 1;
			case 1:
				return 0;
			default:
				// Any other value, such as 2 or 3, comes back unchanged.
				return dirX;
		}
	}
}

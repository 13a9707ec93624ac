/*
 * Groups the integer option ids 1 to 9 as named constants, plus a private array of all nine in
 * ascending order. The class is final and is not meant to be instantiated.
 */
package com.dortarix.switch_.u.final_.bX.bM.slot;

/**
 * Option ids from one to nine.
 */
public final class OptionIds {

	public static final int OPTION_ONE = 0x01, OPTION_TWO = 0x02,
			OPTION_THREE = 0x03, OPTION_FOUR = 0x04, OPTION_FIVE = 0x05,
			OPTION_SIX = 0x06, OPTION_SEVEN = 0x07, OPTION_EIGHT = 0x08,
			OPTION_NINE = 0x09;

	private static final int[] ALL_OPTIONS = { OPTION_ONE, OPTION_TWO,
			OPTION_THREE, OPTION_FOUR, OPTION_FIVE, OPTION_SIX, OPTION_SEVEN,
			OPTION_EIGHT, OPTION_NINE };

	protected OptionIds() {
	}

}

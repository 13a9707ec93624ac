package com.dortarix.ax.util;

/**
 * A class to handle the creation of hex strings
 * 
 * 
 */
public final class HexFormat {

    final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
        '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Converts an integer into a hex string
     *
     * @param i The integer to convert
     *
     * @return The hex string
     */
    public static String formatIntHex(int i) {
    	// No padding here: 10 gives "0xA" and -1 gives "0xFFFFFFFF".
    	return "0x" + Integer.toHexString(i).toUpperCase();
    }

    public static String formatShortHex(short s) {
        String hex = Integer.toHexString((int) s).toUpperCase();

        /**
         * A negative short is sign-extended to an integer above, so clean up
         * the leading F's
         */
        if (hex.length() == 8 && hex.startsWith("FFFF")) {
        	// For example, -2 gives "FFFFFFFE", which becomes "FFFE".
        	hex = hex.substring(4);
		}

        // Pads to four digits, so 31 gives "0x001F".
        while (hex.length() < 4) {
        	hex = "0" + hex;
        }

        return "0x" + hex;
    }

    public static String formatByteHex(byte b) {
        String hex = Integer.toHexString((int) b).toUpperCase();

        /**
         * A negative byte is sign-extended to an integer above, so clean up
         * the leading F's
         */
        if (hex.length() == 8 && hex.startsWith("FFFFFF")) {
        	// For example, -1 gives "FFFFFFFF", which becomes "FF".
        	hex = hex.substring(6);
		}

        // Pads to two digits, so 5 gives "0x05".
        while (hex.length() < 2) {
        	hex = "0" + hex;
        }

        return "0x" + hex;
    }
}

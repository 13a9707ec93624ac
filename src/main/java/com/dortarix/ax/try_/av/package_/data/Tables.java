/*
 * Static lookups keyed by a byte selector: baseFor gives one number for each of selectors 0 to 2
 * and 0 otherwise, and isProtected checks a short against per-selector ranges.
 */
package com.dortarix.ax.try_.av.package_.data;

public final class Tables {
    public static int baseFor(byte x) {
        return x == 0 ? 2080 : (x == 1 ? 2151 : (x == 2 ? 1521 : 0));
    }

    public static boolean isProtected(byte x, short y) {
        // A y of 0 is protected under any x, and other x values match nothing else. Each baseFor
        // result lies in its own x's range, e.g. 2151 in 2151 to 2158.
        return y == 0
                || (x == 0
                && ((y >= 2192 && y <= 2228) || (y >= 2080 && y <= 2087) || y == 2092 || y == 675 || y == 2116 || y == 2121 || y == 2100 || y == 2095 || y == 2092))
                || (x == 1
                && ((y >= 2159 && y <= 2174) || y == 2228 || y == 2216 || (y >= 2151 && y <= 2158) || y == 2240 || y == 2146 || y == 303 || (y >= 214 && y <= 216) || (y >= 467 && y <= 473) || (y >= 421 && y <= 425) || y == 281 || y == 253 || y == 306 || y == 305 || y == 2175))
                || (x == 2
                && ((y >= 1521 && y <= 1528) || y == 2403 || (y >= 2480 && y <= 2495) || y == 1568 || y == 2400));
    }

    public static final byte[][] pointTables = new byte[][]{new byte[]{20, 26, 32, 37, 46, 47, 50, 55, 62, 100}, new byte[]{20, 24, 28, 33, 35, 38, 44, 47, 58, 100}, new byte[]{20, 24, 27, 31, 35, 38, 42, 45, 56, 100}};
}

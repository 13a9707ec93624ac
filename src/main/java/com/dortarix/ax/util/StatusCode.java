/*
 * Defines three fixed integer status codes, 1, 2 and 3, assigned in a static block and also
 * gathered into a private array.
 */
package com.dortarix.ax.util;

/**
 * StatusCode constants
 * 
 * 
 */
public final class StatusCode {

    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;
    
    private static final int[] VALUES;

    static {
        FIRST = 1;
        SECOND = 2;
        THIRD = 3;
        VALUES = new int[]{FIRST, SECOND, THIRD};
    }

    protected StatusCode() {
    }
}

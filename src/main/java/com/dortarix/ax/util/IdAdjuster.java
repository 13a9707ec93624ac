package com.dortarix.ax.util;

/**
 * A static class to perform any ID adjustments
 * 
 * 
 */
public final class IdAdjuster {

    /**
     * IDs 6000 to 6999 move down by 1000, so 6123 becomes 5123; all others are returned unchanged.
     */
    public static short rebaseIdRange(short id) {
        if (id >= 6000 && id < 7000) {
        	return (short)(id - 1000);
        }
        
    	return id;
    }
}

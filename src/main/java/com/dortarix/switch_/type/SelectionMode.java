/*
 * Defines the three selection-mode ints that GameDataCache switches on.
 */
package com.dortarix.switch_.type;

public final class SelectionMode {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    private static final int[] values = new int[]{
            MODE_FIRST,
            MODE_SECOND,
            MODE_THIRD,
    };

    protected SelectionMode() {
    }

    /**
     * Returns a copy so callers cannot change the shared array.
     */
    public static int[] getValues() {
        return values.clone();
    }
}

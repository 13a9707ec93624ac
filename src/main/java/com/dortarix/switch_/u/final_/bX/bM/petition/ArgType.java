/*
 * Holds four integer codes for command argument kinds (player, time, extra and reason), and
 * copyTypes returns a clone of the full list, so changing the returned array leaves the shared one
 * untouched.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

public final class ArgType {
    public static final int TYPE_PLAYER = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_EXTRA = 3;
    public static final int TYPE_REASON = 4;
    private static final int[] TYPES;

    static {
        TYPES = new int[]{ArgType.TYPE_PLAYER, ArgType.TYPE_TIME, ArgType.TYPE_EXTRA, ArgType.TYPE_REASON};
    }

    protected ArgType() {
    }

    public static int[] copyTypes() {
        return ArgType.TYPES.clone();
    }
}

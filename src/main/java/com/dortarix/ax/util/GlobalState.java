/*
 * Static mutable fields shared by all readers, with no locking.
 */
package com.dortarix.ax.util;

public final class GlobalState {
    public static int state = 0;
    public static int speed = 0;
    public static int index = 0;
    public static boolean active = true;
}

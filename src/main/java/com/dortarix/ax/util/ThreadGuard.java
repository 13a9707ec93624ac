/*
 * Throws unless called on the thread stored in ownerThread; while ownerThread is null, every call
 * throws.
 */
package com.dortarix.ax.util;

public final class ThreadGuard {

    public static Thread ownerThread;

    public static void assertOwnerThread() {
        if (ownerThread != Thread.currentThread()) throw new RuntimeException();
    }
}

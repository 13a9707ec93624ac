package com.dortarix.ax.util;

public final class DelayTimer {
    /**
     * A deadline of 0 means a new timer counts as expired until restart is called.
     */
    public long deadline = 0;
    public int intervalMs;

    public DelayTimer(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    /* Resets the timer, starting the count for intervalMs */
    public final void restart() {
        deadline = System.currentTimeMillis() + intervalMs;
    }

    /* true if the timer has expired */
    public final boolean isExpired() {
        return System.currentTimeMillis() >= deadline;
    }

    /**
     * Same logic as checkAndReset but under a lock, which the other methods don't take. The next
     * deadline counts from now, not from the old deadline.
     */
    public final synchronized boolean tryFire() {
        if (System.currentTimeMillis() >= deadline) {
            deadline = System.currentTimeMillis() + intervalMs;
            return true;
        } else return false;
    }

    /* true if the period expired, and restarts the timer for intervalMs */
    public final boolean checkAndReset() {
        if (System.currentTimeMillis() >= deadline) {
            deadline = System.currentTimeMillis() + intervalMs;
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        // The value goes negative once the timer has expired.
        return "MS Left: " + (deadline - System.currentTimeMillis());
    }
}

/*
 * A non-blocking task that reports done once the wall clock reaches a deadline fixed when it is
 * constructed.
 */
package com.dortarix.switch_.fishing;

public class DelayTask extends Task {
    
    private final long deadline;
    
    public DelayTask(long duration) {
        this.deadline = System.currentTimeMillis() + duration;
    }
    
    @Override
    public final boolean isDone() {
        return System.currentTimeMillis() >= deadline;
    }
    
    @Override
    public final boolean isBlocking() {
        return false;
    }
}

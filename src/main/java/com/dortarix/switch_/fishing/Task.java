/*
 * Base for polled tasks: blocking by default, with update and cleanup hooks that do nothing unless
 * overridden.
 */
package com.dortarix.switch_.fishing;

public abstract class Task {
    
    public boolean isBlocking() { return true; }
    public abstract boolean isDone();
    public void update() {}
    public void cleanup() {}
}

package com.dortarix.switch_.battle.animation;

/**
 * Base class for animation phases with timing elements
 */
public abstract class TimedPhase {
    /**
     * Times share one unit with elapsed. With these defaults the phase runs while elapsed is 100
     * to 599.
     */
    public int delay = 100;
    public int duration = 500; 
    public int elapsed = 0;
    public boolean isRunning() {
        // True only in the half-open window [delay, delay + duration). When elapsed equals delay +
        // duration the phase already counts as ended.
        return hasStarted() && isBeforeEnd();
    }
    
    /**
     * Checks the phase's state and triggers lifecycle events on state changes
     */
    public void update(int delta) {
        // Both flags are read before the checks below so that each check compares against the
        // state at the start of this call.
        boolean wasStarted = hasStarted();
        boolean wasBeyondMiddle = isBeforeEnd();
        elapsed += delta;
        
        if (hasStarted() && !wasStarted) {
            onStart();
        }
        
        if (isBeforeEnd() && !wasBeyondMiddle) {
            onReactivate();
        }
    }
    
    /**
     * Checks if the phase has passed its initial delay
     */
    public boolean hasStarted() {
        return elapsed >= delay;
    }
    
    /**
     * Called when the phase first begins after delay
     */
    public abstract void onStart();
    
    /**
     * Checks if the phase has not yet passed its end (delay plus duration)
     */
    public boolean isBeforeEnd() {
        return elapsed < (delay + duration);
    }
    
    /**
     * Called when the phase is back before its end
     */
    public abstract void onReactivate();
}

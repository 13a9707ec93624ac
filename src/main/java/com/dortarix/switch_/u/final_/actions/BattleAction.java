/*
 * Base of each battle step in this package: subclasses do their work in execute, report completion
 * through isFinished and name their kind through getType.
 */
package com.dortarix.switch_.u.final_.actions;

public abstract class BattleAction {
    public long startTime = System.currentTimeMillis();

    public abstract ActionType getType();

    public void resetStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    public abstract boolean isFinished();

    public abstract void execute();

    public boolean isTimedOut() {
        // Elapsed time counts from construction or from the last resetStartTime call, and the
        // limit is 90 seconds.
        return System.currentTimeMillis() - this.startTime > 90000L;
    }
}

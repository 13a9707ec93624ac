package com.dortarix.ax.try_.av.movement.byte_;

import com.dortarix.ax.util.Rng;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.try_.tile.behavior.Behavior;

/**
 * Picks one of the given movements at random on each step.
 */

public class RandomStep extends Behavior {

    public RandomStep(byte type, byte moveSkipCount, MovementType... dir) {
        super(type, moveSkipCount, dir);
        // The check runs after super, so super has already seen the empty array. An empty list is
        // still rejected here.
        if (dir.length == 0) {
            throw new RuntimeException();
        }
    }

    /**
     * return a randomly chosen movement
     */
    @Override
    public final MovementType getActionAt(int walkCount, int rangeX, int rangeY) {
        // The walk count is ignored. The non-empty check keeps the bound at least 1.
        return directions[Rng.nextIntBelow(directions.length)];
    }
}

package com.dortarix.ax.try_.av.movement.byte_;

import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.try_.tile.behavior.Behavior;

/**
 * Repeats the given movements in order.
 */

public class SequenceMovement extends Behavior {

    public SequenceMovement(byte type, byte moveSkipCount, MovementType... dir) {
        super(type, moveSkipCount, dir);
        // An empty list is rejected, which keeps the modulus below from being zero.
        if (dir.length == 0) {
            throw new RuntimeException();
        }
    }

    /**
     * return the current movement to carry out based on the current walk count
     */
    @Override
    public final MovementType getActionAt(int walkCount, int rangeX, int rangeY) {
        // With three movements, counts 0, 3 and 6 use the first one. A negative walkCount gives a
        // negative index.
        return directions[walkCount % directions.length];
    }

}

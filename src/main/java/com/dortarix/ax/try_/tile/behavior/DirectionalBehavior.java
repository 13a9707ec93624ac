/*
 * Holds four behaviors in slots indexed by their facing and returns the one for a requested
 * direction, using slot 0 when the direction is outside 0 to 3.
 */
package com.dortarix.ax.try_.tile.behavior;

public final class DirectionalBehavior extends Behavior {
    private Behavior[] directionals;

    public DirectionalBehavior(byte key, Behavior... behaviors) {
        super(key);
        directionals = new Behavior[4];

        for (int i = 0; i < 4; i++) {
            Behavior behavior = behaviors[i];
            this.directionals[behavior.facing] = behavior;
        }

        // A repeated facing leaves a slot empty, so construction fails here.
        for (int i = 0; i < 4; i++) {
            if (directionals[i] == null) throw new RuntimeException();
        }
    }

    @Override
    public final Behavior forDirection(byte direction) {
        if (direction < 0 || direction > 3) {
            direction = 0;
        }

        return directionals[direction];
    }
}

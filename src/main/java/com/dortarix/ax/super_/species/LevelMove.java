/*
 * Pairs a move id with the level at which a species learns it.
 */
package com.dortarix.ax.super_.species;

public final class LevelMove {
    public short moveId;
    public byte level;

    public LevelMove(final short moveId, final byte level) {
        this.moveId = moveId;
        this.level = level;
    }
}

/*
 * Maps a terrain code to a constant by ordinal, and gives each constant a background type for the
 * battle scene.
 */
package com.dortarix.shared.battle;

import com.dortarix.ax.super_.F.atlas.SpriteCache2;

/**
 * The ground a battle is fought on, sent as a code in the battle setup. Picks the stage model
 * group of the battle scene (INSIDE, WATER, WATER_CALM and UNDERWATER have their own) and the
 * background used when the map gives none.
 */
public enum Terrain {
    GRASS,
    LONG_GRASS,
    SAND,
    UNDERWATER,
    WATER,
    WATER_CALM,
    MOUNTAIN,
    CAVE,
    INSIDE,
    PLAIN;

    /**
     * This initializer runs for every constant, so every terrain holds BG01.
     */
    public final SpriteCache2.BackgroundType backgroundType = SpriteCache2.BackgroundType.BG01;

    /** The code is the ordinal; an unknown code gives null. */
    public static Terrain fromCode(byte code) {
        // Example: code 4 gives WATER and 10 gives null. The declaration order fixes the codes.
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}

/*
 * An immutable holder whose four fields are set once in the constructor.
 */
package com.dortarix.switch_.animation;

import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.badlogic.gdx.math.Vector3;

/**
 * One tile of a two-layer decal picture: the tiles of both layers at the same cell (either may be
 * null), the cell's offset in the picture and the delay before the tile starts to move.
 */
public class DecalPair {
    public final DecalExt first;
    public final DecalExt second;
    /**
     * The Vector3 reference is stored as given, so later changes made through the caller's
     * reference show here.
     */
    public final Vector3 offset;
    /**
     * Passed through as given; the constructor does not check its range.
     */
    public final float delay;

    public DecalPair(DecalExt first, DecalExt second, Vector3 offset, float delay) {
        this.first = first;
        this.second = second;
        this.offset = offset;
        this.delay = delay;
    }
}

/*
 * Static holder of mutable caster and target positions and sides; writers update the vectors in
 * place, and every reader sees the same instances because the fields are final.
 */
package com.badlogic.gdx.graphics.g3d;

import com.badlogic.gdx.math.Vector3;

/**
 * World positions of the current caster and target of a battle effect, shared by every scene and
 * read by the particle influencers that spawn at the caster.
 */
public final class VectorTargetHelper {
    /** Which side of the field a caster or target stands on. */
    public enum TargetType {
        PLAYER, ENEMY, NONE
    }

    public static final Vector3 caster = new Vector3();
    public static final Vector3 target = new Vector3();
    public static TargetType casterType = TargetType.PLAYER;
    public static TargetType targetType = TargetType.ENEMY;

    private VectorTargetHelper() {
    }
}

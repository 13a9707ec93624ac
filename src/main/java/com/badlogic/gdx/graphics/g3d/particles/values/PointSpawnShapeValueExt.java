/*
 * spawnAux always yields the zero vector, so all placement comes from the base class. A copy takes
 * the source's settings through load after the base copy.
 */
package com.badlogic.gdx.graphics.g3d.particles.values;

import com.badlogic.gdx.math.Vector3;

/** Spawns every particle at the origin of the shape, moved only by the offset values. */
public final class PointSpawnShapeValueExt extends SpawnShapeValueExt {
    public PointSpawnShapeValueExt() {
    }

    public PointSpawnShapeValueExt(PointSpawnShapeValueExt value) {
        super(value);
        load(value);
    }

    @Override
    public void spawnAux(Vector3 vector, float percent) {
        vector.setZero();
    }

    @Override
    public PointSpawnShapeValueExt copy() {
        return new PointSpawnShapeValueExt(this);
    }
}

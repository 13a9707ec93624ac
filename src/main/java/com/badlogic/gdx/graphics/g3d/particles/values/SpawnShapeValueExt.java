/*
 * Base for the game's spawn shapes. It adds a reSeed hook, empty by default, and narrows copy so
 * each subclass must return its own shape type.
 */
package com.badlogic.gdx.graphics.g3d.particles.values;

/** Spawn shape of the game's spawn influencers. */
public abstract class SpawnShapeValueExt extends SpawnShapeValue {
    public SpawnShapeValueExt() {
    }

    public SpawnShapeValueExt(SpawnShapeValueExt value) {
        super(value);
    }

    /**
     * Called on each start of the controller. Shapes that place particles on fixed random points
     * draw them anew here; the default has none.
     */
    public void reSeed() {
    }

    @Override
    public abstract SpawnShapeValueExt copy();
}

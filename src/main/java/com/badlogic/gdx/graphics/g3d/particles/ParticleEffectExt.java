/*
 * Overrides copy so that a copied effect stays a ParticleEffectExt, built through the copy
 * constructor from this effect.
 */
package com.badlogic.gdx.graphics.g3d.particles;

/** Particle effect whose copies keep the game's controller type (and its trail link). */
public class ParticleEffectExt extends ParticleEffect {
    public ParticleEffectExt() {
    }

    public ParticleEffectExt(ParticleEffect effect) {
        super(effect);
    }

    public ParticleEffectExt(ParticleController... controllers) {
        super(controllers);
    }

    @Override
    public ParticleEffectExt copy() {
        return new ParticleEffectExt(this);
    }
}

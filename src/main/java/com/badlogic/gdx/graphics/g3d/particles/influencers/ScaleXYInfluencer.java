/*
 * Multiplies the new particles' x and y curves by their parent's scale, after the base class has
 * set those curves up.
 */
package com.badlogic.gdx.graphics.g3d.particles.influencers;

import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;

/**
 * x/y scale of trail particles. When a parent scale channel is handed in, the curves of each new
 * particle are multiplied by the scale of its parent particle.
 */
public class ScaleXYInfluencer extends RotationInfluencer {
    /** Scale channel of the parent controller, one float (uniform) or two (x, y) per particle. */
    public ParallelArray.FloatChannel parentScale;
    /** Float offset of the parent particle in parentScale; -1 takes the particle's own index. */
    public int parentScaleOffset = -1;

    public ScaleXYInfluencer() {
    }

    public ScaleXYInfluencer(ScaleXYInfluencer influencer) {
        super(influencer);
    }

    @Override
    public void activateParticles(int startIndex, int count) {
        super.activateParticles(startIndex, count);
        if (parentScale == null) {
            return;
        }
        // A one-float parent stride uses that float for both axes (yStep 0), while a wider stride
        // reads x and y from adjacent floats.
        int yStep = parentScale.strideSize > 1 ? 1 : 0;
        for (int p = startIndex, end = startIndex + count; p < end; p++) {
            // A fixed offset gives every new particle the same parent; otherwise particle p reads
            // parent p. With stride 2, p = 3 reads data[6] and data[7].
            int parent = parentScaleOffset >= 0 ? parentScaleOffset : p * parentScale.strideSize;
            // A parent past the end of the channel leaves that particle's curves unscaled.
            if (parent + yStep >= parentScale.data.length) {
                continue;
            }
            float sx = parentScale.data[parent];
            float sy = parentScale.data[parent + yStep];
            int i = p * interpolationChannel.strideSize;
            // The first two interpolation floats and the first value are scaled by x, and the next
            // ones by y, so both floats of each axis's curve follow the parent.
            interpolationChannel.data[i] *= sx;
            interpolationChannel.data[i + 1] *= sx;
            interpolationChannel.data[i + 2] *= sy;
            interpolationChannel.data[i + 3] *= sy;
            int v = p * valueChannel.strideSize;
            valueChannel.data[v] *= sx;
            valueChannel.data[v + 1] *= sy;
        }
    }

    @Override
    public ParticleControllerComponent copy() {
        return new ScaleXYInfluencer(this);
    }
}

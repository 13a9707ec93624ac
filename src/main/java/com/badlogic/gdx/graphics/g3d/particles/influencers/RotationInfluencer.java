/*
 * Drives two per-particle values, stored in the ScaleXY channel, from two ScaledNumericValueExt
 * curves. When particles activate, a random start and range are drawn per axis, scaled by the
 * controller's scale, and kept in a four-float interpolation channel. Each update then rewrites
 * the value as start plus range times the curve sampled at the particle's life fraction.
 * allocateChannels must run before either so the interpolation channel exists.
 */
package com.badlogic.gdx.graphics.g3d.particles.influencers;

import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannels;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannelsExt;
import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;
import com.badlogic.gdx.graphics.g3d.particles.values.ScaledNumericValueExt;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** Sets the particle scale on the x and y axis, giving the ability to use random values between two different keyframes. */
public class RotationInfluencer extends SimpleInfluencer {

    /** The scale on the x axis */
    public ScaledNumericValueExt valueX = new ScaledNumericValueExt();
    /** The scale on the y axis */
    public ScaledNumericValueExt valueY;

    /**
     * Both curves default to a high value of 1, and the output channel is ScaleXY.
     */
    public RotationInfluencer () {
        valueX.setHigh(1);
        valueY = new ScaledNumericValueExt();
        valueY.setHigh(1);
        valueChannelDescriptor = ParticleChannelsExt.ScaleXY;
    }

    public RotationInfluencer (RotationInfluencer scaleInfluencer) {
        // Runs the default constructor first so both curve objects exist before set loads values
        // into them.
        this();
        set(scaleInfluencer);
    }

    private void set (RotationInfluencer scaleInfluencer) {
        valueX.load(scaleInfluencer.valueX);
        valueY.load(scaleInfluencer.valueY);
        valueChannelDescriptor = scaleInfluencer.valueChannelDescriptor;
    }

    @Override
    public void activateParticles (int startIndex, int count) {
        // Only valueX's relative flag picks the branch; Y checks its own flag inside each branch.
        // Here the drawn high is used as the range itself, so with low 1, high 3 and controller
        // scale 2, start is 2, range is 6, and a curve scale of 0.5 gives 5.
        if (valueX.isRelative()) {
            for (int i = startIndex * valueChannel.strideSize, interpStart = startIndex * interpolationChannel.strideSize,
                    c = i + count * valueChannel.strideSize; i < c; i += valueChannel.strideSize, interpStart += interpolationChannel.strideSize) {
                float sX = valueX.newLowValue() * controller.scale.x;
                float eX = valueX.newHighValue() * controller.scale.x;
                float sY = valueY.newLowValue() * controller.scale.y;
                float eY = valueY.newHighValue() * controller.scale.y - (valueY.isRelative() ? 0 : sY);
                // Per-particle layout: start X, range X, start Y, range Y, read back by update.
                interpolationChannel.data[interpStart + 0] = sX;
                interpolationChannel.data[interpStart + 1] = eX;
                interpolationChannel.data[interpStart + 2] = sY;
                interpolationChannel.data[interpStart + 3] = eY;
                valueChannel.data[i + 0] = sX + eX * valueX.getScale(0);
                valueChannel.data[i + 1] = sY + eY * valueY.getScale(0);
            }
        } else {
            // The range is high minus start, so the value reaches the high at curve scale 1: low
            // 1, high 3 and scale 2 give start 2 and range 4, and a curve scale of 0.5 gives 4.
            for (int i = startIndex * valueChannel.strideSize, interpStart = startIndex * interpolationChannel.strideSize,
                    c = i + count * valueChannel.strideSize; i < c; i += valueChannel.strideSize, interpStart += interpolationChannel.strideSize) {
                float sX = valueX.newLowValue() * controller.scale.x;
                float eX = valueX.newHighValue() * controller.scale.x - sX;
                float sY = valueY.newLowValue() * controller.scale.y;
                float eY = valueY.newHighValue() * controller.scale.y - (valueY.isRelative() ? 0 : sY);
                interpolationChannel.data[interpStart + 0] = sX;
                interpolationChannel.data[interpStart + 1] = eX;
                interpolationChannel.data[interpStart + 2] = sY;
                interpolationChannel.data[interpStart + 3] = eY;
                valueChannel.data[i + 0] = sX + eX * valueX.getScale(0);
                valueChannel.data[i + 1] = sY + eY * valueY.getScale(0);
            }
        }
    }

    @Override
    public void allocateChannels () {
        super.allocateChannels();
        // A fresh id from this controller's id pool is written into the shared Interpolation4
        // descriptor before the channel is added under it.
        ParticleChannels.Interpolation4.id = controller.particleChannels.newId();
        interpolationChannel = (ParallelArray.FloatChannel)controller.particles.addChannel(ParticleChannels.Interpolation4);
    }

    @Override
    public ParticleControllerComponent copy () {
        return new RotationInfluencer(this);
    }

    @Override
    public void read (Json json, JsonValue jsonMap) {
        // Replaces both curve objects rather than loading into them; the keys match those used by
        // write.
        valueX = json.readValue("valuex", ScaledNumericValueExt.class, jsonMap);
        valueY = json.readValue("valuey", ScaledNumericValueExt.class, jsonMap);
    }

    @Override
    public void update () {
        // Life offset 2 is the per-particle fraction used to sample both curves, while the start
        // and range stored at activation are reused, so the random draws stay fixed for the
        // particle's life.
        for (int i = 0, interpStart = 0, lifeOffset = 2,
                c = i + controller.particles.size * valueChannel.strideSize; i < c; i += valueChannel.strideSize, interpStart
                += interpolationChannel.strideSize, lifeOffset += lifeChannel.strideSize) {
            valueChannel.data[i + 0] = interpolationChannel.data[interpStart + 0]
                    + interpolationChannel.data[interpStart + 1] * valueX.getScale(lifeChannel.data[lifeOffset]);
            valueChannel.data[i + 1] = interpolationChannel.data[interpStart + 2]
                    + interpolationChannel.data[interpStart + 3] * valueY.getScale(lifeChannel.data[lifeOffset]);
        }
    }

    @Override
    public void write (Json json) {
        json.writeValue("valuex", valueX);
        json.writeValue("valuey", valueY);
    }
}

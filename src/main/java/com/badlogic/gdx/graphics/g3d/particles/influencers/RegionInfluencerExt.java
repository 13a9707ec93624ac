/*
 * Animates a particle's texture over its life: each update picks one of the configured regions
 * from a fraction read from the Life channel. It writes that region's UVs, a fixed 0.5 scale and
 * its half inverse aspect ratio into the region channel. allocateChannels must run before update
 * so both channels exist.
 */
package com.badlogic.gdx.graphics.g3d.particles.influencers;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannels;

/** A region influencer allows you to set the particle texture. */
public class RegionInfluencerExt {
    /** This region influencer, similar to RegionInfluencer.Animated, but also uses a Life channel and scale values */
    public static class AnimatedExt extends RegionInfluencer {

        ParallelArray.FloatChannel lifeChannel;

        public AnimatedExt () {}

        public AnimatedExt (Texture texture) {
            super(texture);
        }

        public AnimatedExt (TextureRegion region) {
            super(region);
        }

        public AnimatedExt (AnimatedExt regionInfluencer) {
            super(regionInfluencer);
        }

        @Override
        public void allocateChannels () {
            super.allocateChannels();
            // Adding the Life channel after the parent's channels gives update the per-particle
            // fraction it uses to pick a region.
            lifeChannel = (ParallelArray.FloatChannel)controller.particles.addChannel(ParticleChannels.Life);
        }

        @Override
        public AnimatedExt copy () {
            return new AnimatedExt(this);
        }

        @Override
        public void update () {
            int posOffset = 0;
            // Offset 2 within each Life entry holds the fraction read below; the counter i only
            // bounds the loop while posOffset walks the region channel.
            int lifeOffset = 2;
            int strideSize = regionChannel.strideSize;
            for (int i = 0, c = controller.particles.size * strideSize; i < c; i += strideSize, lifeOffset += lifeChannel
                    .strideSize) {
                // The fraction times the region count picks the frame, clamped to the last one:
                // with 4 regions, 0.6 gives index 2, and 1.0 gives 4, which is clamped to 3.
                AspectTextureRegion region = regions.get(Math.min((int)(lifeChannel.data[lifeOffset] * regions.size),
                        regions.size - 1));
                regionChannel.data[posOffset + 0] = region.u;
                regionChannel.data[posOffset + 1] = region.v;
                regionChannel.data[posOffset + 2] = region.u2;
                regionChannel.data[posOffset + 3] = region.v2;
                // Set new default scale
                regionChannel.data[posOffset + 4] = 0.5f;
                regionChannel.data[posOffset + 5] = region.halfInvAspectRatio;
                posOffset += strideSize;
            }
        }

    }
}

package com.badlogic.gdx.graphics.g3d.particles;

/** Channels the game adds to the libGDX particle channels. */
public class ParticleChannelsExt extends ParticleChannels {
    /** Scale on the x and y axis, two floats per particle. */
    public static final ParallelArray.ChannelDescriptor ScaleXY =
            new ParallelArray.ChannelDescriptor(newGlobalId(), float.class, 2);
}

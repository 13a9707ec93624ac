/*
 * Shifts each new trail particle by its parent's position and copies the parent's colour and
 * rotation floats into its own channels. The parent channels and offsets are public fields that
 * the caller sets before particles are activated, and the copy constructor does not carry them
 * over. allocateChannels must have run so that this controller's own colour and rotation channels
 * are known. Any missing channel on either side turns the matching copy off.
 */
package com.badlogic.gdx.graphics.g3d.particles.influencers;

import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannels;
import com.badlogic.gdx.math.Vector3;

/**
 * Spawn influencer of a trail controller. New particles start at the position of their parent:
 * the parent particle with the same index when positionChannelParent is set, else spawnPosition.
 * They take the parent's colour and rotation when those channels are handed in.
 */
public class TrailSpawnInfluencerExt extends SpawnInfluencerExt {
    public ParallelArray.FloatChannel positionChannelParent;
    public final Vector3 spawnPosition = new Vector3();
    public ParallelArray.FloatChannel parentColor;
    public int parentColorOffset;
    public ParallelArray.FloatChannel parentRotation;
    public int parentRotationOffset;

    private ParallelArray.FloatChannel colorChannel;
    private ParallelArray.FloatChannel rotationChannel;

    public TrailSpawnInfluencerExt() {
    }

    public TrailSpawnInfluencerExt(TrailSpawnInfluencerExt influencer) {
        super(influencer);
    }

    @Override
    public void allocateChannels() {
        super.allocateChannels();
        // These channels are only looked up, not added, so a controller without them gets null and
        // skips the matching copy.
        colorChannel = controller.particles.getChannel(ParticleChannels.Color);
        rotationChannel = controller.particles.getChannel(ParticleChannels.Rotation3D);
        if (rotationChannel == null) {
            rotationChannel = controller.particles.getChannel(ParticleChannels.Rotation2D);
        }
    }

    @Override
    public void activateParticles(int startIndex, int count) {
        // The base spawn writes each particle's shape position, and the loop below shifts that
        // position rather than overwriting it.
        super.activateParticles(startIndex, count);
        for (int p = startIndex, end = startIndex + count; p < end; p++) {
            int i = p * positionChannel.strideSize;
            if (positionChannelParent != null) {
                // The parent position is read at the same particle index, so the parent channel
                // must hold at least as many particles as are activated here.
                int parent = p * positionChannelParent.strideSize;
                positionChannel.data[i] += positionChannelParent.data[parent];
                positionChannel.data[i + 1] += positionChannelParent.data[parent + 1];
                positionChannel.data[i + 2] += positionChannelParent.data[parent + 2];
            } else {
                positionChannel.data[i] += spawnPosition.x;
                positionChannel.data[i + 1] += spawnPosition.y;
                positionChannel.data[i + 2] += spawnPosition.z;
            }
            // Colour and rotation come from one fixed offset, so every particle of this activation
            // gets the same parent values.
            copy(parentColor, parentColorOffset, colorChannel, p);
            copy(parentRotation, parentRotationOffset, rotationChannel, p);
        }
    }

    private static void copy(ParallelArray.FloatChannel from, int offset, ParallelArray.FloatChannel to, int particle) {
        if (from == null || to == null) {
            return;
        }
        // Only the floats that both strides hold are copied: a 4-float 3D rotation copied into a
        // 2-float 2D channel copies 2, filling the whole 2D slot.
        int n = Math.min(from.strideSize, to.strideSize);
        System.arraycopy(from.data, offset, to.data, particle * to.strideSize, n);
    }

    @Override
    public TrailSpawnInfluencerExt copy() {
        return new TrailSpawnInfluencerExt(this);
    }
}

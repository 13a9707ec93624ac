/*
 * Extends a particle controller with an optional link to a second controller, whose trail emitter
 * is fed from this one's particles. After the normal update, every live particle hands its
 * position to the trail emitter's spawn, along with its scale, colour and rotation slots when
 * those channels exist. The link is an object set through updateTrailController. Only the index in
 * trailController is copied and saved, so whoever loads or copies the effect must resolve that
 * index and call updateTrailController again.
 */
package com.badlogic.gdx.graphics.g3d.particles;

import com.badlogic.gdx.graphics.g3d.particles.emitters.Emitter;
import com.badlogic.gdx.graphics.g3d.particles.emitters.TrailEmitter;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.graphics.g3d.particles.renderers.ParticleControllerRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Particle controller that can drag a trail: a second controller of the same effect, whose
 * {@link TrailEmitter} spawns a particle at each live particle of this one on every update.
 */
public class ParticleControllerExt extends ParticleController {
    /**
     * A shared scratch vector that is overwritten for every particle passed to spawn.
     */
    private static final Vector3 TMP = new Vector3();

    /** Index of the trail controller in the effect's controller list; -1 for none. */
    public int trailController = -1;
    private ParticleController trail;

    public ParticleControllerExt() {
    }

    public ParticleControllerExt(String name, Emitter emitter, ParticleControllerRenderer<?, ?> renderer,
            Influencer... influencers) {
        super(name, emitter, renderer, influencers);
    }

    /** Links the trail controller whose emitter follows the particles of this controller. */
    public void updateTrailController(ParticleController trail) {
        this.trail = trail;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // With no trail, or a trail whose emitter is not a TrailEmitter, the update behaves
        // exactly like the base controller's.
        if (trail == null || !(trail.emitter instanceof TrailEmitter)) {
            return;
        }
        TrailEmitter emitter = (TrailEmitter) trail.emitter;
        ParallelArray.FloatChannel position = particles.getChannel(ParticleChannels.Position);
        if (position == null) {
            return;
        }
        // The two-float x/y scale is preferred, with the uniform scale as the fallback; rotation
        // likewise prefers 3D over 2D.
        ParallelArray.FloatChannel scale = particles.getChannel(ParticleChannelsExt.ScaleXY);
        if (scale == null) {
            scale = particles.getChannel(ParticleChannels.Scale);
        }
        ParallelArray.FloatChannel color = particles.getChannel(ParticleChannels.Color);
        ParallelArray.FloatChannel rotation = particles.getChannel(ParticleChannels.Rotation3D);
        if (rotation == null) {
            rotation = particles.getChannel(ParticleChannels.Rotation2D);
        }
        // Offsets are float offsets into each channel, i times its stride, and a missing channel
        // is passed as null with offset 0. For example, particle 3 with a Position stride of 3
        // reads data[9] to data[11].
        for (int i = 0; i < particles.size; i++) {
            int p = i * position.strideSize;
            TMP.set(position.data[p], position.data[p + 1], position.data[p + 2]);
            emitter.spawn(TMP, scale, scale == null ? 0 : i * scale.strideSize,
                    color, color == null ? 0 : i * color.strideSize,
                    rotation, rotation == null ? 0 : i * rotation.strideSize);
        }
    }

    @Override
    public ParticleControllerExt copy() {
        // The influencers, emitter and renderer are copied so the copy shares no per-particle
        // state. The trail link object is not copied, only its index.
        Influencer[] copies = new Influencer[influencers.size];
        for (int i = 0; i < influencers.size; i++) {
            copies[i] = (Influencer) influencers.get(i).copy();
        }
        ParticleControllerExt copy = new ParticleControllerExt(name, (Emitter) emitter.copy(),
                (ParticleControllerRenderer<?, ?>) renderer.copy(), copies);
        copy.trailController = trailController;
        return copy;
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("trailController", trailController);
    }

    @Override
    public void read(Json json, JsonValue jsonMap) {
        super.read(json, jsonMap);
        // A file without the key loads with no trail.
        trailController = jsonMap.getInt("trailController", -1);
    }
}

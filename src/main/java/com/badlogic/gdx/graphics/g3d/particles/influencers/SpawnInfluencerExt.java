/*
 * Places each newly activated particle by sampling a spawn shape and applying the controller's
 * transform, writing x, y and z into the Position channel. The other lifecycle calls (load, save,
 * init, start) are passed on to the shape, and start calls the shape's start and then reSeed in
 * that order.
 */
package com.badlogic.gdx.graphics.g3d.particles.influencers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannels;
import com.badlogic.gdx.graphics.g3d.particles.ResourceData;
import com.badlogic.gdx.graphics.g3d.particles.values.PointSpawnShapeValueExt;
import com.badlogic.gdx.graphics.g3d.particles.values.SpawnShapeValueExt;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** Places new particles using a {@link SpawnShapeValueExt}, a point shape by default. */
public class SpawnInfluencerExt extends Influencer {

    public SpawnShapeValueExt spawnShapeValue;

    ParallelArray.FloatChannel positionChannel;

    public SpawnInfluencerExt () {
        spawnShapeValue = new PointSpawnShapeValueExt();
    }

    public SpawnInfluencerExt (SpawnInfluencerExt billboardSpawnInfluencer) {
        // The copy constructor duplicates the shape through copy, whereas the shape constructor
        // below stores the given instance as is.
        spawnShapeValue = billboardSpawnInfluencer.spawnShapeValue.copy();
    }

    public SpawnInfluencerExt (SpawnShapeValueExt spawnShapeValue) {
        this.spawnShapeValue = spawnShapeValue;
    }

    @Override
    public void activateParticles (int startIndex, int count) {
        for (int i = startIndex * positionChannel.strideSize, c = i + count * positionChannel.strideSize; i < c; i += positionChannel.strideSize) {
            // The emitter's percent is passed so the shape can vary with emitter progress. TMP_V1
            // is a scratch vector overwritten for every particle, so its components are copied out
            // before the next spawn.
            spawnShapeValue.spawn(TMP_V1, controller.emitter.percent);
            // Applies the controller's transform so the stored position includes the controller's
            // placement, not just the shape-local point.
            TMP_V1.mul(controller.transform);
            positionChannel.data[i + 0] = TMP_V1.x;
            positionChannel.data[i + 1] = TMP_V1.y;
            positionChannel.data[i + 2] = TMP_V1.z;
        }
    }

    @Override
    public void allocateChannels () {
        positionChannel = (ParallelArray.FloatChannel)controller.particles.addChannel(ParticleChannels.Position);
    }

    @Override
    public SpawnInfluencerExt copy () {
        return new SpawnInfluencerExt(this);
    }

    @Override
    public void init () {
        spawnShapeValue.init();
    }

    @Override
    public void load (AssetManager manager, ResourceData resources) {
        spawnShapeValue.load(manager, resources);
    }

    @Override
    public void read (Json json, JsonValue jsonMap) {
        spawnShapeValue = json.readValue("spawnShape", SpawnShapeValueExt.class, jsonMap);
    }

    @Override
    public void save (AssetManager manager, ResourceData resources) {
        spawnShapeValue.save(manager, resources);
    }

    @Override
    public void start () {
        spawnShapeValue.start();
        spawnShapeValue.reSeed();
    }

    @Override
    public void write (Json json) {
        // Passing SpawnShapeValueExt as the known type makes libGDX Json record the concrete shape
        // class when it differs, so read can rebuild the right subclass from the same key.
        json.writeValue("spawnShape", spawnShapeValue, SpawnShapeValueExt.class);
    }
}

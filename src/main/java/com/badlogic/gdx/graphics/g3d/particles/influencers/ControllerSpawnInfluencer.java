/*
 * Places each newly activated particle at a spawn-shape point around the shared caster position,
 * moved by the controller transform and the adjustment. spawnType is read at every activation, and
 * the adjustment is saved and loaded with the effect.
 */
package com.badlogic.gdx.graphics.g3d.particles.influencers;

import com.badlogic.gdx.graphics.g3d.VectorTargetHelper;
import com.badlogic.gdx.graphics.g3d.particles.values.NumericValue;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Spawns particles around the caster of the running battle effect
 * ({@link VectorTargetHelper#caster}) moved by spawnAdjustment. spawnType 1 marks a caster on
 * the enemy side, which faces the other way, so the shape and adjustment are mirrored on x and z.
 */
public class ControllerSpawnInfluencer extends SpawnInfluencerExt {
    public NumericValue spawnType = new NumericValue();
    public Vector3 spawnAdjustment = new Vector3();

    public ControllerSpawnInfluencer() {
    }

    public ControllerSpawnInfluencer(ControllerSpawnInfluencer influencer) {
        super(influencer);
        spawnType.load(influencer.spawnType);
        spawnAdjustment.set(influencer.spawnAdjustment);
    }

    @Override
    public void activateParticles(int startIndex, int count) {
        // Any value of 0.5 or above counts as the enemy side and mirrors the result.
        float mirror = spawnType.getValue() >= 0.5f ? -1f : 1f;
        Vector3 caster = VectorTargetHelper.caster;
        // i walks over the float offsets of the new particles in the position channel, one stride
        // per particle.
        for (int i = startIndex * positionChannel.strideSize, c = i + count * positionChannel.strideSize; i < c;
                i += positionChannel.strideSize) {
            spawnShapeValue.spawn(TMP_V1, controller.emitter.percent);
            // The point is transformed and adjusted before mirroring, so the adjustment is
            // mirrored too. Caster (10,0,5) with an adjusted point of (2,1,3) and mirror -1 gives
            // (8,1,2).
            TMP_V1.mul(controller.transform).add(spawnAdjustment);
            positionChannel.data[i] = caster.x + TMP_V1.x * mirror;
            positionChannel.data[i + 1] = caster.y + TMP_V1.y;
            positionChannel.data[i + 2] = caster.z + TMP_V1.z * mirror;
        }
    }

    @Override
    public ControllerSpawnInfluencer copy() {
        return new ControllerSpawnInfluencer(this);
    }

    @Override
    public void read(Json json, JsonValue jsonMap) {
        super.read(json, jsonMap);
        // Without the key, the adjustment keeps its current value, which is zero for a new
        // instance.
        if (jsonMap.has("spawnAdjustment")) {
            spawnAdjustment = json.readValue("spawnAdjustment", Vector3.class, jsonMap);
        }
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("spawnAdjustment", spawnAdjustment);
    }
}

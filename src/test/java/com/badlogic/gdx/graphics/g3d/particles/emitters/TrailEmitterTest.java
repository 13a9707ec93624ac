/*
 * Checks that a trail emitter, activated for a range of parent particles, starts its new particles
 * at those parents' positions. The emitter is wired into a controller that is initialised before
 * activation, and the parent side is only a bare position channel.
 */
package com.badlogic.gdx.graphics.g3d.particles.emitters;

import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannels;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.influencers.TrailSpawnInfluencerExt;
import com.badlogic.gdx.graphics.g3d.particles.renderers.BillboardRenderer;

import java.util.Arrays;

import org.junit.Test;

public class TrailEmitterTest {

    @Test
    public void activateStartsTheNewParticlesAtTheParentsPositions() {
        TrailEmitter emitter = new TrailEmitter();
        emitter.setMaxParticleCount(4);
        ParticleController trail = new ParticleController("trail", emitter, new BillboardRenderer(), new TrailSpawnInfluencerExt());
        trail.init();
        ParallelArray parent = new ParallelArray(4);
        ParallelArray.FloatChannel parentPosition = parent.addChannel(ParticleChannels.Position);
        // The six floats are two parents' x, y, z triples: (1, 2, 3) and (4, 5, 6).
        System.arraycopy(new float[] {1, 2, 3, 4, 5, 6}, 0, parentPosition.data, 0, 6);

        // Start 0 with count 2 covers exactly those two parents.
        emitter.activate(parentPosition, null, 0, 2);

        float[] position = ((ParallelArray.FloatChannel) trail.particles.getChannel(ParticleChannels.Position)).data;
        // Only the first six floats are compared, and with tolerance 0 they must match exactly.
        assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6}, Arrays.copyOf(position, 6), 0f);
    }
}

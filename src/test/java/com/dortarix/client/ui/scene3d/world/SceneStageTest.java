/*
 * Runs a particle effect loaded by SceneStage on a headless GL context. A copied controller is set
 * up as an orb that spawns at the caster and drives a trail controller, and the stage is stepped
 * frame by frame until both controllers complete. Spawn positions, scale and renderables are
 * checked at one frame, and both particle sets must be empty at the end. A second test checks that
 * an unknown effect name yields an empty effect that is already complete.
 */
package com.dortarix.client.ui.scene3d.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.VectorTargetHelper;
import com.badlogic.gdx.graphics.g3d.particles.ParallelArray;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannels;
import com.badlogic.gdx.graphics.g3d.particles.ParticleChannelsExt;
import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerExt;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectExt;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ControllerSpawnInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A battle effect with a trail, loaded by the stage from data/effects/test/trail.pfx and wired the
 * way BattleAnimation.buildEffectTimeline wires a move effect, runs frame by frame to its end.
 */
public class SceneStageTest {
    @BeforeClass
    public static void gl() {
        // One GL context serves every test in the class.
        HeadlessGl.start();
    }

    @Test
    public void effectWithTrailRunsOverFramesToItsEnd() {
        SceneStage stage = new SceneStage(new PerspectiveCamera(67, 320, 240));
        Environment light = new Environment();
        stage.setEnvironment(light);
        // The spawn positions checked below are computed from this caster position (1, 2, 3).
        VectorTargetHelper.caster.set(1f, 2f, 3f);

        ParticleEffectExt effect = stage.loadEffect("test/trail");
        ParticleControllerExt orb = (ParticleControllerExt) effect.getControllers().get(0).copy();
        effect.getControllers().add(orb);
        for (Influencer influencer : orb.influencers) {
            if (influencer instanceof ControllerSpawnInfluencer) {
                ControllerSpawnInfluencer spawn = (ControllerSpawnInfluencer) influencer;
                spawn.spawnType.setValue(1f); // caster on the enemy side
                spawn.spawnAdjustment.add(0.5f, 0.25f, 0f);
            }
        }
        // The trail controller is looked up by the orb's trailController index among the effect's
        // controllers and is bound to the orb with updateTrailController before either one starts.
        orb.init();
        ParticleControllerExt trail = (ParticleControllerExt) effect.getControllers().get(orb.trailController);
        trail.init();
        orb.updateTrailController(trail);
        stage.addEffect(effect);
        orb.start();
        trail.start();

        Array<Renderable> renderables = new Array<>();
        Pool<Renderable> pool = new Pool<Renderable>() {
            @Override
            protected Renderable newObject() {
                return new Renderable();
            }
        };
        int frames = 0;
        int mostTrail = 0;
        // The 300-frame cap ends the loop if the controllers never complete, so the assertion
        // after the loop fails instead of the test hanging.
        for (; frames < 300 && !(orb.isComplete() && trail.isComplete()); frames++) {
            stage.prepare();
            stage.update();
            stage.applyEffects();
            stage.finish();
            if (frames == 5) {
                assertTrue(orb.particles.size > 0);
                ParallelArray.FloatChannel position = orb.particles.getChannel(ParticleChannels.Position);
                // Enemy caster: the adjustment is mirrored on x and z.
                assertEquals(0.5f, position.data[0], 1e-4f);
                assertEquals(2.25f, position.data[1], 1e-4f);
                assertEquals(3f, position.data[2], 1e-4f);
                ParallelArray.FloatChannel scale = orb.particles.getChannel(ParticleChannelsExt.ScaleXY);
                assertTrue(scale.data[0] >= 1f && scale.data[0] <= 2f);
                ParallelArray.FloatChannel trailPosition = trail.particles.getChannel(ParticleChannels.Position);
                assertTrue(trail.particles.size > 0);
                // The trail's first particle has the same height as the orb, 2.25.
                assertEquals(2.25f, trailPosition.data[1], 1e-4f);
                stage.getRenderables(renderables, pool);
                assertFalse(renderables.isEmpty());
                // Renderables collected from the stage carry the environment passed to
                // setEnvironment.
                assertSame(light, renderables.first().environment);
            }
            // Keeps the largest trail population seen in any frame, for the check after the loop.
            mostTrail = Math.max(mostTrail, trail.particles.size);
        }
        // 200 ms of emission, 500 ms of particle life, then the last trail particles die out.
        assertTrue(frames > 40 && frames < 300);
        // At some frame the trail held more particles than the orb's emitter may hold at once.
        assertTrue(mostTrail > orb.emitter.maxParticleCount);
        assertEquals(0, orb.particles.size);
        assertEquals(0, trail.particles.size);
        stage.dispose();
    }

    @Test
    public void missingEffectFileGivesAnEmptyEffect() {
        SceneStage stage = new SceneStage(new PerspectiveCamera(67, 320, 240));
        // There is no effect file for "test/none"; loadEffect still returns an effect, with no
        // controllers and reported complete, and no batch is added to the stage.
        ParticleEffectExt effect = stage.loadEffect("test/none");
        assertEquals(0, effect.getControllers().size);
        assertTrue(effect.isComplete());
        assertEquals(0, stage.batches.size);
        stage.dispose();
    }
}

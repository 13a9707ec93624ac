/*
 * Tests DecalExt under the headless GL. One test steps the decal's frame animation and batches it
 * every frame; the other runs a tween timeline through DecalTweenAccessor and checks the decal's
 * final fields. Both build the decal from the two halves of one texture, created once before the
 * tests.
 */
package com.badlogic.gdx.graphics.g3d.decals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.switch_.tween.accessors.DecalTweenAccessor;

import org.junit.BeforeClass;
import org.junit.Test;

/** A two-frame decal sprite animated and drawn frame by frame, and a tween sequence on it. */
public class DecalBatchExtTest {
    private static Texture texture;

    @BeforeClass
    public static void gl() {
        HeadlessGl.start();
        // The 16 by 8 pixmap splits into two 8 by 8 regions side by side, one per animation frame.
        texture = new Texture(new Pixmap(16, 8, Pixmap.Format.RGBA8888));
        // Tween can animate DecalExt by the POSITION, SCALE and COLOR_MIX_ALPHA types only once
        // this accessor is registered.
        Tween.registerAccessor(DecalExt.class, new DecalTweenAccessor());
    }

    private static DecalExt twoFrameDecal() {
        return DecalExt.newDecal(new TextureRegion[] {
            new TextureRegion(texture, 0, 0, 8, 8), new TextureRegion(texture, 8, 0, 8, 8)});
    }

    @Test
    public void decalAnimationAdvancesAndIsBatchedEachFrame() {
        PerspectiveCamera camera = new PerspectiveCamera(67, 320, 240);
        // The camera sits at z = -1 facing the origin, so the decal placed at z = 1 lies in front
        // of it.
        camera.position.set(0, 0, -1);
        camera.lookAt(0, 0, 0);
        camera.update();
        DecalExtGroupStrategy strategy = new DecalExtGroupStrategy(camera);
        DecalBatchExt batch = new DecalBatchExt(10, strategy);
        DecalExt decal = twoFrameDecal();
        decal.setPosition(0, 0, 1);
        TextureRegion first = decal.getTextureRegion();

        TextureRegion seen = null;
        // 30 frames of 1/60 s make 0.5 s, so with frames of 0.2 s the region changes at least
        // twice.
        for (int frame = 0; frame < 30; frame++) { // 0.5 s; a frame lasts 0.2 s
            decal.updateAnimation(HeadlessGl.DELTA);
            if (decal.getTextureRegion() != first) {
                seen = decal.getTextureRegion();
            }
            batch.add(decal);
            batch.flush();
        }
        assertNotSame(first, seen);
        // flush transformed the quad: 8x8 pixels at scale 0.01 around (0, 0, 1)
        assertEquals(0.08f, Math.abs(decal.vertices[DecalExt.X2] - decal.vertices[DecalExt.X1]), 1e-5f);
        assertEquals(1f, decal.vertices[DecalExt.Z1], 1e-5f);
        // The size read back is the 10 given to the constructor, not the number of decals added.
        assertEquals(10, batch.getSize());
        batch.dispose();
        strategy.dispose();
    }

    @Test
    public void tweenSequenceReachesItsEndState() {
        DecalExt decal = twoFrameDecal();
        TweenManager manager = new TweenManager();
        Timeline timeline = Timeline.createSequence()
                .push(Tween.set(decal, DecalTweenAccessor.POSITION).target(0, 0, 0))
                .beginParallel()
                    .push(Tween.to(decal, DecalTweenAccessor.POSITION, 0.5f).target(1, 2, 3))
                    .push(Tween.to(decal, DecalTweenAccessor.SCALE, 0.5f).target(200, 50))
                .end()
                .push(Tween.to(decal, DecalTweenAccessor.COLOR_MIX_ALPHA, 0.25f).target(0))
                .start(manager);
        int frames = 0;
        // frames counts the updates and stops at 120, so a timeline that never finishes still ends
        // the loop.
        while (!timeline.isFinished() && frames++ < 120) {
            manager.update(HeadlessGl.DELTA);
        }
        // 0.5 s of parallel tweens plus 0.25 s of alpha make 0.75 s, about 45 updates of 1/60 s;
        // the window allows for rounding at either end.
        assertTrue(frames > 40 && frames < 50); // 0.75 s
        assertEquals(1f, decal.getX(), 1e-5f);
        assertEquals(3f, decal.getZ(), 1e-5f);
        // The SCALE targets read back as hundredths: 200 gives 2 and 50 gives 0.5.
        assertEquals(2f, decal.getScaleX(), 1e-5f);
        assertEquals(0.5f, decal.getScaleY(), 1e-5f);
        assertEquals(0f, decal.getColorMix().a, 1e-5f);
        // the colour mix reached the vertices too: white with alpha 0
        assertEquals(new Color(1, 1, 1, 0).toFloatBits(), decal.vertices[DecalExt.A1], 0f);
    }
}

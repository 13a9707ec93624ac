/*
 * Plays a six-frame animation that alternates the first two texture regions of a region set, on a
 * sprite placed just above a world position. The first render call only builds the sprite and the
 * animation and draws nothing. Each later call turns the sprite toward a point shifted by the
 * map's sprite offset, adds the frame delta to elapsed, swaps in the current key frame and draws
 * through the model batch. The effect counts as finished once elapsed passes the animation's
 * 0.6-second length.
 */
package com.dortarix.switch_.u.l.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public class DecalAnimationEffect extends com.dortarix.switch_.u.l.effects.Effect {
    private final int regionIndex;

    private Sprite2 decal;
    private Animation<TextureRegion> animation;
    private long startTime = TimingCounters.tickStampA;
    /**
     * Seconds since the first drawn frame. It picks the key frame in advance() and decides
     * isFinished().
     */
    private float elapsed = 0;

    public DecalAnimationEffect(int regionIndex) {
        this.regionIndex = regionIndex;
    }

    @Override
    public boolean isFinished() {
        // The animation stays null until the first render, so an effect that has never been
        // rendered reports false rather than finished.
        return animation == null ? false : animation.isAnimationFinished(elapsed);
    }

    @Override
    public void render(DecalBatch batch, ModelBatch modelBatch, Environment lighting, BattleActor camera, float worldX, float worldY, float worldZ) {
        if (decal != null) {
            offset.set(worldX, worldY + 0.25f, worldZ + 0.065f).add(MapLevel.spriteOffset);
            decal.orientTowards(offset, camera.up);
            advance();
            modelBatch.render(decal, lighting);
        } else {
            // The set must hold at least two regions, because region[1] is read below.
            TextureRegion[] region = OverworldModels.getInstance().getRegions(regionIndex);
            decal = Sprite2.createPlain(region[0]);
            decal.setScale(0.012f);
            decal.setMirrored(MapLevel.mirrored);
            decal.setPositionXyz(worldX, worldY + 0.25f, worldZ + 0.065f);
            offset.set(worldX, worldY + 0.25f, worldZ + 0.065f).add(MapLevel.spriteOffset);
            decal.orientTowards(offset, camera.up);

            // Three cycles of two frames at 0.1 s each give a 0.6-second play that stops on
            // region[1] in NORMAL mode.
            TextureRegion[] animRegions = new TextureRegion[]{
                    region[0],
                    region[1],
                    region[0],
                    region[1],
                    region[0],
                    region[1]};
            if (animation == null) {
                animation = new Animation<>(0.1f, animRegions);
                animation.setPlayMode(Animation.PlayMode.NORMAL);
            }
        }
    }

    /**
     * Needs decal and animation to be set, so it only works after the first render call has built
     * them.
     */
    public void advance() {
        elapsed += Gdx.graphics.getDeltaTime();
        decal.setRegion(animation.getKeyFrame(elapsed));
    }

    /**
     * This static scratch vector is shared by every instance, so render calls reuse it and
     * allocate no new vector.
     */
    private static final Vector3 offset = new Vector3();
}

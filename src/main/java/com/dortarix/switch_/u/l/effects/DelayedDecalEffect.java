/*
 * Plays an animation over a whole region set on a camera-facing sprite, starting only once
 * baseDelay plus extraDelay has passed on TimingCounters.tickStampA since construction. The first
 * render after that delay builds the sprite and animation and advances one step without drawing.
 * Later calls orient the sprite, advance and draw it. The frame duration is read only when the
 * animation is built, so setFrameDuration must come before that first post-delay render.
 */
package com.dortarix.switch_.u.l.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public class DelayedDecalEffect extends com.dortarix.switch_.u.l.effects.Effect {
    private final int regionIndex;
    private final int baseDelay;
    private final int extraDelay;
    private final long startTime = TimingCounters.tickStampA;
    /**
     * Milliseconds per frame, turned into seconds when the animation is built. For example, 100
     * becomes 0.1 s.
     */
    private int frameDuration = 100;

    private Sprite2 decal;
    private MapEntity owner;
    private Animation<TextureRegion> frames;

    private float elapsed = 0;

    public DelayedDecalEffect(MapEntity owner, int baseDelay, int extraDelay, int regionIndex) {
        this.owner = owner;
        this.baseDelay = baseDelay;
        this.extraDelay = extraDelay;
        this.regionIndex = regionIndex;
    }

    @Override
    public boolean isFinished() {
        return frames == null ? false : frames.isAnimationFinished(elapsed);
    }

    @Override
    public void render(DecalBatch batch, ModelBatch modelBatch, Environment lighting, BattleActor camera, float worldX, float worldY, float worldZ) {
        // Both delays are summed and compared in tickStampA units. For example, baseDelay 200 and
        // extraDelay 50 hold the effect back until the difference reaches 250. Until then nothing
        // is built, so isFinished() stays false.
        if (TimingCounters.tickStampA - startTime >= baseDelay + extraDelay) {
            if (decal != null) {
                decal.orientTowards(camera.position, camera.up);
                advance();
                modelBatch.render(decal, lighting);
            } else {
                TextureRegion[] animRegions = OverworldModels.getInstance().getRegions(regionIndex);
                decal = Sprite2.createPlainSized(32, 32, animRegions[0]);
                decal.orientTowards(camera.position, camera.up);
                decal.setScale(0.01275f);
                decal.setMirrored(MapLevel.mirrored);
                decal.setPositionXyz(worldX, worldY + 0.25f, worldZ + 0.075f);

                if (frames == null) {
                    // With the default 100 ms and a five-region set, the play lasts 0.5 s, after
                    // which isFinished() turns true.
                    frames = new Animation<>(frameDuration / 1000f, animRegions);
                    frames.setPlayMode(Animation.PlayMode.NORMAL);
                }

                advance();
            }
        }
    }

    /**
     * Returns this so it can be chained after the constructor. It has no effect once the animation
     * exists.
     */
    public DelayedDecalEffect setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
        return this;
    }

    public void advance() {
        elapsed += Gdx.graphics.getDeltaTime();
        decal.setRegionWithUv(frames.getKeyFrame(elapsed), false);
    }
}

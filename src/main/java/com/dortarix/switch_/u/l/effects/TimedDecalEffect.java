/*
 * Plays the animation of region set 46 on a camera-facing sprite once delay ticks of
 * TimingCounters.tickStampA have passed since construction. The first render after the delay
 * builds the sprite, draws its first frame and builds an animation over all the set's regions at
 * 0.125 s each. Later calls orient the sprite, add the frame delta, swap in the current key frame
 * and draw. The effect finishes when the animation passes its end, and never before the animation
 * exists.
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
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public class TimedDecalEffect extends com.dortarix.switch_.u.l.effects.Effect {
    private final long startTime = TimingCounters.tickStampA;
    /**
     * Compared with >=, so a delay of 0 shows the sprite on the first render call.
     */
    private int delay;

    private Sprite2 decal;
    private Animation<TextureRegion> animation;

    private float elapsed = 0;

    public TimedDecalEffect(int delay) {
        this.delay = delay;
    }

    @Override
    public boolean isFinished() {
        return animation == null ? false : animation.isAnimationFinished(elapsed);
    }

    @Override
    public void render(DecalBatch batch, ModelBatch modelBatch, Environment lighting, BattleActor camera, float worldX, float worldY, float worldZ) {
        if (TimingCounters.tickStampA - startTime >= delay) {
            if (decal != null) {
                decal.orientTowards(camera.position, camera.up);
                advance();
                modelBatch.render(decal, lighting);
            } else {
                TextureRegion[] regions = OverworldModels.getInstance().getRegions(46);
                decal = Sprite2.createPlain(regions[0]);
                decal.setPositionXyz(worldX, worldY + 0.05f, worldZ + 0.05f);
                decal.setScale(0.012f);
                decal.orientTowards(camera.position, camera.up);
                decal.setMirrored(MapLevel.mirrored);
                modelBatch.render(decal, lighting);

                if (animation == null) {
                    // All regions in the set become frames. Four regions, for example, play for
                    // 0.5 s.
                    animation = new Animation<>(0.125f, regions);
                    animation.setPlayMode(Animation.PlayMode.NORMAL);
                }
            }
        }
    }

    /**
     * Reads decal and animation, so calling it before the first post-delay render would
     * dereference null fields.
     */
    public void advance() {
        elapsed += Gdx.graphics.getDeltaTime();
        decal.setRegion(animation.getKeyFrame(elapsed));
    }
}

// Stand-in for the game's 3D overworld renderer (the field renderer that draws maps as 3D model
// blocks): not rebuilt. It holds the shared offsets and camera its readers use and keeps the
// scroll values and effect timelines the server sends, so that its callers run; it draws nothing
// (named in README). The screen host shows it for a map of the NDS data (GameContext); the 2D
// MapRenderer draws the GBA maps.
package com.dortarix.switch_.ui.native_.native_.render;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.fade.FadeController;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.render.Globals;

import java.util.List;

/**
 * Keeps the camera, scroll and zoom state of a field renderer. resume decides on every frame
 * whether the field is active, and spawnEffect only schedules a timed pause on the shared tween
 * manager.
 */
public class MapLevel extends FieldRenderer {
    /** True while the level is drawn mirrored; sprites placed on it mirror with it. */
    public static boolean mirrored;
    /** Offsets from a map position to where sprites, their shadows and effects are drawn. */
    public static final Vector3 spriteOffset = new Vector3();
    /**
     * These static vectors are shared by every MapLevel; they are final, so only their components
     * ever change.
     */
    public static final Vector3 baseOffset = new Vector3();
    public static final Vector3 offset = new Vector3();

    /** The camera that follows the player. */
    public final BattleActor playerActor = new BattleActor();
    /** The timeline of the last effect spawned on the level. */
    public Timeline tween;
    /** The loaded 3D map blocks; the stand-in loads none. */
    public final com.badlogic.gdx.utils.Array<com.dortarix.switch_.model.MapBlock> blocks = new com.badlogic.gdx.utils.Array<>();
    /** The timeline that moves playerActor to a point for a look, and its end callback. */
    public Timeline cameraTimeline;
    public aurelienribon.tweenengine.TweenCallback cameraCallback;

    /**
     * Scroll starts at position 0,0, scale 1,1 and offset 0,0 until the first full update.
     */
    private final Vector2 scroll = new Vector2();
    private final Vector2 scrollScale = new Vector2(1, 1);
    private final Vector2 scrollOffset = new Vector2();
    private short scrollIndex;
    /**
     * Starts at 1, and adjustZoom keeps it at 0.25 or more with no upper limit.
     */
    private float zoom = 1f;

    public MapLevel(ScreenHost parent) {
        super(parent);
        // Sizes the camera to the current window at once, so getCamera returns a usable camera
        // before the first resize event.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Plays an effect at a world position; it ends after duration frames (at 60 per second), when
     * the timeline's callback fires.
     */
    public void spawnEffect(boolean remove, short kind, short settings, int duration, float x, float y, float z,
            short sound) {
        // Only the duration is used; e.g. a duration of 90 gives a 1.5 s pause. Each call stores
        // its new timeline in tween, so dispose kills only the latest one.
        tween = Timeline.createSequence().pushPause(duration / 60f).start(Globals.screenHost.tweenManager);
    }

    /** Server values for the level's scrolling layer: kind 4 changes only the layer index. */
    public void update(boolean indexOnly, short left, short top, float scaleX, float scaleY, float offsetX,
            float offsetY, short index) {
        // With indexOnly set, only the layer index changes, and position, scale and offset keep
        // their last values.
        if (!indexOnly) {
            scroll.set(left, top);
            scrollScale.set(scaleX, scaleY);
            scrollOffset.set(offsetX, offsetY);
        }
        scrollIndex = index;
    }

    /**
     * The field is active while the player stands on a loaded NDS map, as MapRenderer's is on a
     * GBA one; the first active frame resets the platform's fade state. Drawing an entity steps
     * its queued moves (CharacterSpriteRenderer.render); the stand-in steps them without drawing.
     */
    @Override
    public void resume() {
        super.resume();
        if (Globals.world != null && Globals.world.primaryEntity != null && !Globals.session.mapLoading
                && Globals.world.getPrimaryObject() instanceof GameContext) {
            // setRoom and the fade reset run only when the field turns from inactive to active,
            // not on every frame.
            if (!this.active) {
                Globals.session.setRoom(0, false);
                FadeController.getInstance().setFaded(false);
            }
            this.active = true;
            // Steps the queued moves of every entity in the world, then those of the primary
            // entity separately.
            for (MapEntity entity : Globals.world) {
                entity.behavior.processQueue();
            }
            Globals.world.primaryEntity.behavior.processQueue();
        } else {
            // Any failed condition marks the field inactive: no world, no primary entity, a map
            // still loading, or a primary object that is not a GameContext. The next active frame
            // then repeats the setRoom and fade reset.
            this.active = false;
        }
    }

    @Override
    public void dispose() {
        if (tween != null) {
            tween.kill();
        }
    }

    @Override
    public Camera getCamera() {
        return playerActor;
    }

    @Override
    public void resize(int width, int height) {
        playerActor.viewportWidth = width;
        playerActor.viewportHeight = height;
        // update recomputes the camera's matrices for the new viewport size.
        playerActor.update();
    }

    @Override
    public void adjustZoom(double zoom) {
        // A positive amount lowers the zoom. E.g. starting from 1, zoomOut gives 0.75; two more
        // calls reach 0.25, and later calls stay there. zoomIn adds 0.25 each time.
        this.zoom = Math.max(0.25f, this.zoom - (float) zoom);
    }

    @Override
    public void zoomIn() {
        adjustZoom(-0.25);
    }

    @Override
    public void zoomOut() {
        adjustZoom(0.25);
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public void collectHits(MapEntity target, Ray screenRay, List<MapEntity> output) {
    }
}

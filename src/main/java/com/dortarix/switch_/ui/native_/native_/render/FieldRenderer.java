/*
 * Base class for the field renderers: it keeps a paused flag, an active flag and the number of
 * ticks that passed between calls, and moves a fade level toward the session's room value. pause()
 * and resume() share lastTime, so each call stores the ticks since the previous one in elapsedTime
 * for the subclass to use. Subclasses supply the camera, zoom, resize, dispose and hit testing.
 * The other hooks do nothing or return false or an empty string unless they are overridden.
 */
package com.dortarix.switch_.ui.native_.native_.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.collision.Ray;
import com.dortarix.ax.battle.ActionMode;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.screen.ScreenHost;

import java.util.List;

public abstract class FieldRenderer {
    private ScreenHost parent;
    /**
     * Tick stamp taken at construction and at each pause or resume, used as the start of the next
     * elapsedTime interval.
     */
    private long lastTime;
    /**
     * Kept between 0 and 6 by updateFade while it steps. Subclasses read it to size fade effects.
     */
    protected float fadeLevel;

    /**
     * Ticks between the two most recent pause/resume calls, or since construction for the first
     * call.
     */
    protected long elapsedTime;
    protected boolean paused;
    protected boolean active;

    protected FieldRenderer(ScreenHost parent) {
        this.active = false;
        this.paused = false;
        this.fadeLevel = 0f;
        this.lastTime = TimingCounters.tickStampA;
        this.parent = parent;
    }

    public void pause() {
        this.paused = true;
        // Measure the interval first and then move the stamp, so the next call counts only the
        // ticks after this one.
        this.elapsedTime = TimingCounters.tickStampA - this.lastTime;
        this.lastTime = TimingCounters.tickStampA;
    }

    public void handleSamples(short[] samples) {}

    public abstract void dispose();

    public abstract Camera getCamera();

    public void resume() {
        this.paused = false;
        // Same bookkeeping as pause, so calling pause and resume in turn splits time into
        // intervals that do not overlap.
        this.elapsedTime = TimingCounters.tickStampA - this.lastTime;
        this.lastTime = TimingCounters.tickStampA;
    }

    public void onLightChange(boolean b, int i) {}

    public boolean handleEvent(Tile tile, boolean b, boolean b1) {
        return false;
    }

    /**
     * Regular, unflagged maps snap the fade to 0. Any other map moves fadeLevel toward
     * session.roomId at 2 units per second, clamped to 0..6.
     */
    public final void updateFade(MapObject mapObject) {
        if (mapObject.getSpawnType() == ActionMode.REGULAR && !mapObject.flagged) {
            fadeLevel = 0f;
            Globals.session.setRoom(0, false);
        } else {
            // This mode zeroes the fade and the room before the stepping below runs, whatever the
            // flag says.
            if (mapObject.getSpawnType() == ActionMode.DARK_FLASH_UNUSABLE) {
                this.fadeLevel = 0f;
                Globals.session.setRoom(0, false);
            }
            // Equal values also step down. For example, with fadeLevel 3, roomId 3 and delta
            // 0.016, this gives 2.968, and the next check then adds 0.032 back to reach 3.0.
            if ((fadeLevel - Globals.session.roomId) >= 0) {
                fadeLevel -= Gdx.graphics.getDeltaTime() * 2;
                if (fadeLevel < 0f) {
                    fadeLevel = 0f;
                }
            }
            if ((Globals.session.roomId - fadeLevel) > 0) {
                fadeLevel += Gdx.graphics.getDeltaTime() * 2;
                if (fadeLevel > 6f) {
                    fadeLevel = 6f;
                }
            }
        }
    }

    public void onActivate() {}

    public void onMapLoaded() {}

    public void refresh() {}

    public void applyScriptValues(short[] values) {}

    public void onFrame() {}

    public final boolean isPaused() {
        return this.paused;
    }

    public void applyTint(ColorAttribute colorAttribute) {}

    public final boolean isActive() {
        return this.active;
    }

    public abstract void resize(int width, int height);

    public abstract void adjustZoom(double zoom);

    public abstract void zoomIn();

    public abstract void zoomOut();

    public abstract float getZoom();

    public abstract void collectHits(MapEntity target, Ray screenRay, List<MapEntity> output);

    public String getDebugInfo() {
        return "";
    }
}

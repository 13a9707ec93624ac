/*
 * Base for screen overlays: render runs the subclass's onInit once, on the first call, and then
 * draw on every call, so subclasses set up their state lazily.
 */
package com.dortarix.switch_.u.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.BlockType;

public abstract class Overlay {

    protected BlockType config;
    private boolean initialized = false;
    /**
     * The shown subclasses fade out or retire their effects while this is set.
     */
    public boolean paused = false;
    protected boolean active;

    protected Overlay(BlockType config, boolean active) {
        this.config = config;
        this.active = active;
    }

    protected abstract void onInit();

    public final void render(SpriteBatch batch) {
        if (!initialized) {
            onInit();
            initialized = true;
        }

        draw(batch);
    }

    protected abstract void draw(SpriteBatch batch);

    public final BlockType getConfig() {
        return config;
    }

}

/*
 * Draws the skin's backdrop stretched over the whole screen, fading its opacity by 2 between 0 and
 * 50 once more than 100 ticks have passed.
 */
package com.dortarix.switch_.u.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.sprite.Skin;

public class SpriteFadeOverlay extends Overlay {

    private Sprite sprite = null;

    /**
     * Starting at -1 lets the first draw take a fade step at once for any tick stamp of 100 or
     * more.
     */
    private long lastTick = -1;
    private int alpha;

    public SpriteFadeOverlay(BlockType config, boolean active) {
        super(config, active);
    }

    @Override
    protected void onInit() {
        // The sprite is created here, so draw depends on render having called onInit first.
        sprite = new Sprite(Skin.getInstance().backdrop);

        if (active) {
            this.alpha = 50;
        } else {
            this.alpha = 0;
        }
    }

    @Override
    protected void draw(SpriteBatch batch) {
        if (lastTick + 100 < TimingCounters.tickStampA) {
            lastTick = TimingCounters.tickStampA;

            if (paused) {
                if (alpha > 0) {
                    alpha -= 2;
                }

                if (alpha < 0) {
                    alpha = 0;
                }
            } else {
                if (alpha < 50) {
                    alpha += 2;
                }

                if (alpha > 50) {
                    alpha = 50;
                }
            }

            // Alpha is applied only on fade steps; 50 maps to about 0.2 opacity.
            sprite.setAlpha(alpha / 255f);
        }

        if (alpha > 0) {
            // Resizing every frame keeps the backdrop matching the current window size.
            sprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            sprite.draw(batch);
        }
    }
}

/*
 * Draws a repeating, tinted atlas texture across the screen. Its opacity fades between 0 and 180
 * in steps of 10, taken once more than 30 ticks have passed, and moves toward 0 while paused. Its
 * offset drifts with the tick counter in x and follows the primary map object's movement since
 * that object became the anchor.
 */
package com.dortarix.switch_.u.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.super_.tiles.SpriteAtlas;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.settings.Prefs;

public final class ScrollingLayerOverlay extends Overlay {

    private long lastTick = TimingCounters.tickStampA;
    private int alpha = 0;
    private MapObject currentMap;
    private int baseX, baseY;

    public ScrollingLayerOverlay(BlockType config, boolean active) {
        super(config, active);
    }

    @Override
    protected final void onInit() {
        this.alpha = (active) ? 180 : 0;
    }

    @Override
    public final void draw(SpriteBatch batch) {
        if (lastTick + 30 < TimingCounters.tickStampA) {
            lastTick = TimingCounters.tickStampA;

            if (paused) {
                if (alpha > 0) {
                    alpha -= 10;
                }
            } else {
                if (alpha < 180) {
                    alpha += 10;
                }
            }
        }

        if (alpha > 0) {
            MapObject anchor = Globals.world.getPrimaryObject();

            // Base values are captured again whenever the primary object changes, which restarts
            // the offset from zero.
            if (anchor != null && currentMap != anchor) {
                currentMap = anchor;
                baseX = currentMap.getPriority();
                baseY = currentMap.getVariant();
            }

            if (currentMap == null) {
                return;
            }

            // Remainders keep their sign, so toX stays within -190..-1 and toY within -127..-1,
            // and the 192 extra pixels always reach past the far edges. Example: tick 6000 with no
            // movement gives toX -100.
            int toX = -64 + ((currentMap.getPriority() - baseX) % 64) - (int) ((TimingCounters.tickStampA / 60) % 64);
            int toY = -64 + ((currentMap.getVariant() - baseY) % 64);
            Texture texture = SpriteAtlas.getInstance().texture.getTexture();
            // Tinting a copy leaves Prefs.tintColor unchanged, and the batch color is reset after
            // the draw.
            batch.setColor(Prefs.tintColor.cpy().mul(1.f, 1.f, 1.f, alpha / 255f));
            texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            batch.draw(
                    texture,
                    toX,
                    toY,
                    0,
                    0,
                    128 + 64 + Gdx.graphics.getWidth(),
                    128 + 64 + Gdx.graphics.getHeight()
            );
            batch.setColor(Prefs.defaultTint);
        }
    }
}

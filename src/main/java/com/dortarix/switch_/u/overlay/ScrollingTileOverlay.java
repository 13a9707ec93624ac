/*
 * Draws the atlas accessory texture repeated across the screen, drifting in both axes with the
 * tick counter and following the primary map object's movement since that object became the
 * anchor. Opacity starts at 0xFF when active and moves by 20 once more than 30 ticks have passed,
 * down while paused and up otherwise. The texture is drawn only while opacity is above 0.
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

public final class ScrollingTileOverlay extends Overlay {
    private long lastTick = TimingCounters.tickStampA;
    private MapObject currentMap;
    private int baseX, baseY;
    private int alpha = 0;

    public ScrollingTileOverlay(BlockType config, boolean active) {
        super(config, active);
    }

    @Override
    protected final void onInit() {
        this.alpha = (active) ? 0xFF : 0;
    }

    @Override
    public final void draw(SpriteBatch batch) {
        if (lastTick + 30 < TimingCounters.tickStampA) {
            lastTick = TimingCounters.tickStampA;

            if (paused) {
                if (alpha > 0) {
                    alpha -= 20;
                }
            } else {
                if (alpha < 0xFF) {
                    alpha += 20;
                }
            }
        }

        if (alpha > 0) {
            MapObject anchor = Globals.world.getPrimaryObject();

            if (anchor != null && currentMap != anchor) {
                currentMap = anchor;
                baseX = currentMap.getPriority();
                baseY = currentMap.getVariant();
            }
            if (currentMap == null) {
                return;
            }

            // x drifts one pixel every 4 ticks and y one every 25, both wrapping every 64.
            // Example: tick 1000 with no movement gives toX -58 and toY -104.
            int toX = ((currentMap.getPriority() - baseX) % 64) - (int) ((TimingCounters.tickStampA / 4) % 64);
            int toY = -64 + ((currentMap.getVariant() - baseY) % 64) - (int) ((TimingCounters.tickStampA / 25) % 64);
            Texture texture = SpriteAtlas.getInstance().accessory.getTexture();
            batch.setColor(Prefs.tintColor.cpy().mul(1.f, 1.f, 1.f, alpha / 255f));
            // Repeat wrap makes the oversized source rectangle tile the texture, and the batch
            // color is reset afterward so later draws use the default tint.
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

/*
 * Draws a repeating mist texture over the screen that scrolls with time and fades in or out. Each
 * draw first steps alpha toward 255, or toward 0 while paused. While visible, it offsets the tiled
 * area by how far the primary map object's priority and variant have changed since it was first
 * seen. It then draws with the mist color scaled by alpha.
 */
package com.dortarix.switch_.u.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.super_.tiles.SpriteAtlas;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.settings.Prefs;

/**
 * 雾层:平铺重复的雾纹理,随时间滚动,淡入淡出
 */
public final class MistLayer extends Overlay {

    /**
     * Tick stamp of the last fade step; alpha changes by 20 at most once per 30-tick interval.
     */
    private long lastTick = TimingCounters.tickStampA;
    private int alpha = 0;

    /*
     * 基准世界坐标
     */
    private int tileX, tileY;
    private MapObject tile;

    public MistLayer(BlockType blockType, boolean active) {
        super(blockType, active);
    }

    @Override
    protected void onInit() {
        alpha = active ? 255 : 0;
    }

    @Override
    public void draw(SpriteBatch batch) {
        // A full fade from 0 to 255 takes 13 steps of 20.
        if (lastTick + 30 < TimingCounters.tickStampA) {
            lastTick = TimingCounters.tickStampA;
            if (paused) {
                if(alpha > 0)
                    alpha -=20;
            } else {
                if (alpha < 255)
                    alpha += 20;
            }
        }

        if(alpha > 0) {
            // 本层世界坐标
            MapObject tile = Globals.world.getPrimaryObject();
            // Reference coordinates are recaptured only when the primary object changes, so the
            // differences below are measured from the values it had when first seen.
            if (tile != null && this.tile != tile) {
                this.tile = tile;
                tileX = this.tile.getPriority();
                tileY = this.tile.getVariant();
            }

            // The frame alternates between index 0 and 1 every 1000 ticks.
            TextureRegionHandle _texture = SpriteAtlas.getInstance().frames64[(int)(TimingCounters.tickStampA/1000 % 2)];
            // 地图块数值对地图大小取模
            int mapTileWidth = this.tile == null ? 0 : this.tile.getPriority() - tileX;
            int mapTileHeight = this.tile == null ? 0 : this.tile.getVariant() - tileY;

            // 对图片大小取模,从负向添加图片,64为scroll单位
            final int mapSize = 64;
            // Java's % keeps the sign, so a difference of 70 gives 6-64=-58 and -10 gives -74.
            // This keeps the start left of the screen edge, within the 192 extra pixels drawn.
            mapTileWidth %= mapSize;
            mapTileWidth -= mapSize;

            mapTileHeight %= mapSize;
            mapTileHeight -= mapSize * 2;

            // 最后的offset
            int drawnX = mapTileWidth;
            //随时间浮动
            int drawnY = mapTileHeight + (int) (TimingCounters.tickStampA/100 % 64);


            TextureRegion region = _texture.getTextureRegion();
            Texture texture = region.getTexture();
            Texture.TextureWrap wrap = Texture.TextureWrap.Repeat;
            // Repeat wrap lets the oversized source rectangle tile the texture instead of
            // stretching its edge pixels.
            texture.setWrap(wrap, wrap);
            // Alpha scales a copy, so Prefs.mistColor itself is untouched; the batch color is
            // restored right after for later draws.
            batch.setColor(Prefs.mistColor.cpy().mul(1, 1, 1, (float)alpha / 255));
            batch.draw(
                    region.getTexture(),
                    drawnX, drawnY,
                    region.getRegionX(), region.getRegionY(),
                    // 比屏幕额外多出192像素
                    Gdx.graphics.getWidth() + 128 + 64, Gdx.graphics.getHeight() + 128 + 64);
            batch.setColor(Prefs.defaultColor);
        }
    }
}

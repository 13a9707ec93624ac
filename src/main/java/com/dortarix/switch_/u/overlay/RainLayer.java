/*
 * Animates rain drops on top of the fading sprite drawn by the superclass. onInit sizes the drop
 * pool from the config and resets each drop. Each draw steps every drop at most once per
 * dropOffset ticks. A drop moves diagonally until it reaches its startX, then plays landing frames
 * and is reset to a new random spot.
 */
package com.dortarix.switch_.u.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.super_.tiles.SpriteAtlas;
import com.dortarix.ax.util.Rng;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;

/**
 * 雨(小雨和大雨)
 *
 * 注意,如果在初始化时天气状态被初始化,雨的产生不是顺序的下降
 */
public final class RainLayer extends SpriteFadeOverlay {

    private Drop[] drops;
    int dropOffset;

    public RainLayer(BlockType blockType, boolean active) {
        super(blockType, active);
    }

    @Override
    protected void onInit() {
        super.onInit();

        int countOnScreen;
        // Heavy rain with thunder steps every 20 ticks with 30 drops on screen, others every 35
        // ticks with 20. The pool is 40% larger, so 30 gives 42 drops and 20 gives 28.
        if (config == BlockType.HEAVY_RAIN_WITH_THUNDER) {
            dropOffset = 20;
            countOnScreen = 30;
        } else {
            dropOffset = 35;
            countOnScreen = 20;
        }

        // 雨滴数量
        drops = new Drop[(int) (countOnScreen * 1.4)];
        for (int i = 0; i < drops.length; i++) {
            drops[i] = new Drop();
            // Passing active skips the extra offset of 5 steps, so drops of an already active
            // layer start closer to their landing point.
            drops[i].reset(active);
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);

        for (Drop drop : drops) {
            if (drop.stopping) {
                continue;
            }

            // While falling, each step moves x by -16 and y by +32 until x is no longer past
            // startX.
            if (drop.lastTick + dropOffset < TimingCounters.tickStampA) {
                drop.lastTick = TimingCounters.tickStampA;
                if (drop.x > drop.startX) {
                    drop.x -= 16;
                    drop.y += 32;
                } else {
                    // Light rain and rain with thunder use landing frames 0, 1, 4, 5; other
                    // configs use 0 to 3. After the last frame, the drop is reset with the extra
                    // offset.
                    if (getConfig() == BlockType.RAINY_WEATHER || getConfig() == BlockType.RAIN_WITH_THUNDER) {
                        switch (drop.state) {

                            case 0:
                                drop.state = 1;
                                break;

                            case 1:
                                drop.state = 4;
                                break;

                            case 4:
                                drop.state = 5;
                                break;

                            case 5:
                                // 新的放到街道顶
                                drop.reset(false);
                                break;

                        }

                    } else {
                        switch (drop.state) {

                            case 0:
                            case 1:
                            case 2:
                                // 产生动画
                                drop.state ++;
                                break;

                            case 3:
                                // 新的放到街道顶
                                drop.reset(false);
                                break;

                        }
                    }
                }
            }

            // Shifts the drop by how far the primary object's variant has changed since the drop's
            // reset.
            int deltaV = 0;
            if (drop.tile != null) {
                deltaV = drop.tile.getVariant() - drop.baseY;
            }
            SpriteAtlas atlas = SpriteAtlas.getInstance();
            int state = drop.state;
            // The frame is picked by state, so bodyFrames needs at least six entries for the 0, 1,
            // 4, 5 sequence.
            batch.draw((state >= 0 && state < atlas.bodyFrames.length ? atlas.bodyFrames[state] : null).getTextureRegion(),
                    drop.x, deltaV + drop.y);
        }
    }

    /**
     * One raindrop's position, frame state and step timer, reused through reset rather than
     * reallocated.
     */
    private final class Drop {
        int state = 0;

        long lastTick = TimingCounters.tickStampA;

        // GLOBAL position, independent of screen scroll之类的屏幕使用相对位置
        int startX;
        int x, y;
        boolean stopping = false;

        int baseY;

        private int tileX;
        private int startY;
        MapObject tile;


        /**
         * startX spans half a screen left of the view to its right edge, startY spans two screen
         * heights, and both are divided by zoom. The drop is placed offset steps back along its
         * path. With offset 7, x = startX+112 and y = startY-224, and after 7 steps it reaches
         * exactly startX, startY.
         */
        final void reset(boolean fillAtInit) {
            state = 0;

            // 1.5 times wider than the screen
            startX = (int) ((Rng.nextIntBelow((int) (Gdx.graphics.getWidth() *1.5)) - Gdx.graphics.getWidth() * 0.5)
                    / Globals.screenHost.getCurrentScreen().getZoom());

            // 2 times taller than the screen
            startY = (int) (Rng.nextIntBelow((int) (Gdx.graphics.getHeight() * 2.0)) / Globals.screenHost.getCurrentScreen().getZoom());

            // 如果是屏幕外增加一个offset
            int offsetGlobal = 0;
            if (!fillAtInit) {
                offsetGlobal = 5;
            }
            offsetGlobal += Rng.nextIntBelow(15);

            x = startX + offsetGlobal * 16;
            y = startY - offsetGlobal * 32;

            // A drop reset while paused is marked stopping, and draw skips it.
            if (paused) {
                stopping = true;
            }

            // Stores the primary object's variant as baseY so draw can shift the drop by later
            // changes.
            tile = Globals.world.getPrimaryObject();
            if (tile != null) {
                tileX = tile.getPriority();
                baseY = tile.getVariant();
            }
        }
    }
}

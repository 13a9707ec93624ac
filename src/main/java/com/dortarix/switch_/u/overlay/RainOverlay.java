/*
 * Animates 80 rain drops. Each drop moves from a random start toward a resting x position, then
 * cycles through sprite frames before restarting elsewhere. Drops advance only once more than 18
 * ticks have passed but are drawn every frame, shifted by how far the primary map object has moved
 * since their last restart. A drop that restarts while paused is marked done and is neither
 * advanced nor drawn again.
 */
package com.dortarix.switch_.u.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.util.Rng;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;

public final class RainOverlay extends Overlay {

    int spacing;
    private Drop[] drops;

    private final class Drop {
        int state = 2;
        int timer = 0;
        int originX, originY;
        private int spreadY;
        int posX, offsetY;
        long lastTick = TimingCounters.tickStampA;
        int minX;
        boolean done = false;
        MapObject anchor;

        /**
         * minX runs from minus half a screen width up to one width, and spreadY up to two heights,
         * both divided by zoom. row is Rng.nextIntBelow(15), plus 5 when b is false. Example: row
         * 10 starts the drop 210 past minX in x and 640 short of spreadY in y.
         */
        final void reset(boolean b) {
            state = Rng.nextIntBelow(3);
            timer = 0;
            minX = (int) ((Rng.nextIntBelow((int) (Gdx.graphics.getWidth() * 1.5)) - Gdx.graphics.getWidth() * 0.5) / Globals.screenHost.getCurrentScreen().getZoom());
            spreadY = (int) (Rng.nextIntBelow((int) (Gdx.graphics.getHeight() * 2.0)) / Globals.screenHost.getCurrentScreen().getZoom());
            int row = 0;

            if (!b) {
                row = 5;
            }

            row += Rng.nextIntBelow(15);
            posX = minX + row * 21;
            offsetY = spreadY - row * 64;

            if (paused) {
                done = true;
            }

            anchor = Globals.world.getPrimaryObject();

            // With no anchor, originX and originY keep their earlier values and draw uses raw
            // positions.
            if (anchor != null) {
                originX = anchor.getPriority();
                originY = anchor.getVariant();
            }
        }

    }

    public RainOverlay(BlockType config, boolean active) {
        super(config, active);
    }

    @Override
    protected final void onInit() {
        spacing = 18;
        // Passing active makes active overlays start their drops with rows from 0 and inactive
        // ones from 5; every later reset passes false.
        drops = new Drop[80];

        for (int i = 0; i < drops.length; i++) {
            drops[i] = new Drop();
            drops[i].reset(this.active);
        }

    }

    @Override
    public final void draw(SpriteBatch batch) {
        for (Drop drop : drops) {
            if (!drop.done) {
                if (drop.lastTick + spacing < TimingCounters.tickStampA) {
                    drop.lastTick = TimingCounters.tickStampA;

                    // Each step moves x back by 1 and y by 3 until posX reaches minX, so a row-10
                    // drop takes 210 steps and ends 10 short of spreadY.
                    if (drop.posX > drop.minX) {
                        drop.posX--;
                        drop.offsetY += 3;
                    } else {
                        // After landing, the state counts down from 2 to 1 to 0, nine steps each,
                        // and nine steps after reaching 0 the drop restarts.
                        switch (drop.state) {
                            case 0: {
                                drop.timer++;
                                if (drop.timer > 8) {
                                    drop.timer = 0;
                                    drop.reset(false);
                                }
                                break;
                            }
                            case 1: {
                                drop.timer++;
                                if (drop.timer > 8) {
                                    drop.timer = 0;
                                    drop.state = 0;
                                }
                                break;
                            }
                            case 2: {
                                drop.timer++;
                                if (drop.timer > 8) {
                                    drop.timer = 0;
                                    drop.state = 1;
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                continue;
            }
            // The frame is skin.frames[state + 3]; a shorter array falls back to blankRegion.
            Skin skin = Skin.getInstance();
            int idx = drop.state;

            if (idx < 0 || idx > 3) {
                idx = 0;
            }

            TextureRegion tex;

            if (skin.frames.length <= idx + 3) {
                tex = skin.blankRegion;
            } else {
                tex = skin.frames[idx + 3];
            }

            // Adds the anchor's movement since the last reset, so drops stay fixed relative to the
            // map object.
            if (drop.anchor != null) {
                float x = drop.posX + (drop.anchor.getPriority() - drop.originX);
                int y = drop.offsetY;
                batch.draw(tex, x, drop.anchor.getVariant() - drop.originY + y);
            } else {
                batch.draw(tex, drop.posX, drop.offsetY);
            }
        }
    }
}

/*
 * Draws an arrow tile on pass 0 for 750 ticks to show a change between two direction codes. In
 * reversed mode, the frame of tile 179 and a horizontal flip are picked from the pair of to and
 * from directions. Otherwise tile 163 is used, with its frame depending only on the from direction
 * and a flip when from is 3.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.util.TimingCounters;

public class DirectionalArrowEffect extends Effect {

    private final long startTime = TimingCounters.tickStampA;

    private final byte fromDirection;
    private final byte toDirection;
    private final boolean reversed;

    public DirectionalArrowEffect(byte fromDirection, byte toDirection, boolean reversed) {
        this.fromDirection = fromDirection;
        this.toDirection = toDirection;
        this.reversed = reversed;
    }

    @Override
    public boolean isFinished() {
        // 150 * 5 = 750 ticks.
        return TimingCounters.tickStampA - startTime > 150 * 5;
    }

    @Override
    public void draw(SpriteBatch batch, int pass, int x, int y) {

        if(pass != 0)
            return;

        Texture texture;
        int offsetX = 0;
        int offsetY = 0;
        int width = 0;
        int height = 0;
        boolean invert = false;
        int frame = 1;

        if (reversed) {
            // Same direction: directions 0 and 1 use frame 2, all others frame 1, with no flip.
            if (this.toDirection == this.fromDirection) {
                frame = this.fromDirection != 1 && this.fromDirection != 0? 1: 2;
                invert = false;
            } else {
                // Different directions are looked up by to and then from, and unmatched pairs fall
                // back to frame 0 unflipped; e.g. to 0 from 2 gives frame 3 flipped, and to 3 from
                // 0 gives frame 0 flipped.
                switch(this.toDirection) {
                    case 0:
                        switch(this.fromDirection) {
                            case 3:
                                invert = false;
                                frame = 3;
                                break;
                            case 2:
                                invert = true;
                                frame = 3;
                                break;
                            default:
                                invert = false;
                                frame = 0;
                        }
                        break;
                    case 1:
                        switch(this.fromDirection) {
                            case 2:
                                invert = true;
                                frame = 0;
                                break;
                            default:
                                invert = false;
                                frame = 0;
                        }

                        break;
                    case 2:
                        switch(this.fromDirection) {
                            case 1:
                                invert = false;
                                frame = 3;
                                break;
                            default:
                                invert = false;
                                frame = 0;
                        }

                        break;
                    case 3:
                        switch(this.fromDirection) {
                            case 1:
                                invert = true;
                                frame = 3;
                                break;
                            case 0:
                                invert = true;
                                frame = 0;
                                break;
                            default:
                                invert = false;
                                frame = 0;
                        }

                        break;
                    default:
                        invert = false;
                        frame = 0;
                }
            }

            texture = TileRegistry.getInstance().find(179, false).getFrame(frame).getTexture();
            width = texture.getWidth();
            height = texture.getHeight();
            offsetX = texture.getWidth();
            offsetY = texture.getHeight();
        } else {
            // Only from direction 3 is mirrored; directions 0 and 1 use frame 0, all others frame
            // 1.
            invert = this.fromDirection == 3;
            texture = TileRegistry.getInstance().find(163, false).getFrame(this.fromDirection != 1 && this.fromDirection != 0? 1: 0).getTexture();
            width = texture.getWidth();
            height = texture.getHeight();
            offsetX = texture.getWidth();
            offsetY = texture.getHeight();
        }

        // In this libGDX SpriteBatch overload, the fourth and fifth arguments are the drawn width
        // and height, so offsetX and offsetY size the quad to the texture's own dimensions. width
        // and height give the full source rectangle, which makes this an unscaled, optionally
        // flipped draw.
        batch.draw(texture, x, y, offsetX, offsetY, 0, 0, width, height, invert, false);
    }
}

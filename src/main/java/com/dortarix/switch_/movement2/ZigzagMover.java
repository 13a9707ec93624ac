/*
 * Switches a sprite between a start point and that point plus an offset every 50 units of frame
 * time, with the tick interval set to the same 50. Even periods put it at the start. Odd periods
 * put it at start + offset and advance the base animation. Coordinates go through setPosition (x)
 * and setAlpha (y).
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class ZigzagMover extends AnimatedSprite {
    
    private int startX;
    private int startY;

    private int offsetX;
    private int offsetY;

    private int period;

    public ZigzagMover(Sprite2[] sprites, int position, int alpha, int delay, int order, Vector2 startPos, Vector2 offset) {
        super(sprites, position, alpha, delay, order, (int)startPos.x, (int)startPos.y);

        startX = (int)startPos.x;
        startY = (int)startPos.y;

        offsetX = (int)offset.x;
        offsetY = (int)offset.y;

        // With a fixed period of 50, frame time 100 gives 2, which is even, so the start point is
        // used. Frame time 50 gives 1, which is odd, so the offset point is used.
        period = 50;

        setTickInterval(period);
    }    

    @Override
    public void updateFrame() {
        if (!isStarted()) {
            return;
        }
        if (((getFrameTime() / period) % 2) == 0) {
            setPosition(startX);
            setAlpha(startY);
        } else {
            setPosition(startX + offsetX);
            setAlpha(startY + offsetY);
            super.updateFrame();
        }
    }
}

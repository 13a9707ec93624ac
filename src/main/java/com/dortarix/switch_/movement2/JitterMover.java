/*
 * Shakes one sprite by switching its frame offset between two points on either side of the
 * sprite's own offset, once per period. The tick interval is set to the period. The second base
 * constructor argument is loops × period × 2. reset puts the offset back before the base reset
 * runs.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class JitterMover extends AnimatedSprite {

    private final int offsetX;
    private final int offsetY;
    private final int period;

    private final int originX;
    private final int originY;

    public JitterMover(Sprite2 sprite, int loops, int duration, int period, Vector2 offset) {
        super(sprite, duration,(loops * period) * 2, 0, 0, 0);
        // Offsets above 1 are halved so the swing from −offset to +offset covers about the
        // requested distance: 6 becomes ±3, a travel of 6. An offset of 1 or less is used
        // unchanged.
        offsetX = offset.x > 1 ? (int)(offset.x / 2f) : (int)offset.x;
        offsetY = offset.y > 1 ? (int)(offset.y / 2f) : (int)offset.y;
        this.period = period;
        originX = sprite.offsetX;
        originY = sprite.offsetY;
        setTickInterval(period);
    }

    @Override
    public void reset() {
        // Restoring the original offset first means a shake stopped mid-swing does not leave the
        // sprite displaced.
        getCurrentFrame().setOffset(originX, originY);
        super.reset();
    }

    @Override
    public boolean canDraw() {
        // Returns false in every case.
        return false;
    }

    @Override
    public void updateFrame() {
        if (isStarted() || isActive()) {
            // Even periods place the frame at origin − offset. Odd ones place it at origin +
            // offset and advance the base animation. For example, period 50 and frame time 100
            // give 2, so the frame goes to origin − offset.
            if (((getFrameTime() / period) % 2) == 0) {
                getCurrentFrame().offsetX = originX - offsetX;
                getCurrentFrame().offsetY = originY - offsetY;
            } else {
                getCurrentFrame().offsetX = originX + offsetX;
                getCurrentFrame().offsetY = originY + offsetY;
                super.updateFrame();
            }
        }
    }
}

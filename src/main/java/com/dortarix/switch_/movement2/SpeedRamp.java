/*
 * Grows or shrinks a frame's stretch by a fixed step on each update while active and started, up
 * to a limit. A positive step raises stretchY while it is below the limit; a negative one lowers
 * it while it is at or above the limit. Each time, stretchX is set one step beyond the new
 * stretchY.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class SpeedRamp extends AnimatedSprite {
    private Sprite2[] frames2 = null;

    private float step;
    private float limit;

    public SpeedRamp(Sprite2 sprite, int position, int alpha, int duration, int order, float step, float limit) {
        super(sprite, position, alpha, 0, duration, order);
        this.step = step;
        this.limit = limit;
    }

    public SpeedRamp(Sprite2[] sprites, int position, int alpha, int delay, int duration, int order, float step, float limit) {
        super(sprites, position, alpha, 0, delay, duration, order);
        this.step = step;
        this.limit = limit;
    }

    @Override
    public void updateFrame() {
        if (!isActive() || !isStarted()) {
            return;
        }

        if (step > 0) {
            if (getCurrentFrame().stretchY < limit) {
                getCurrentFrame().stretchY += step;
                // Example: stretchY 1.0, step 0.5 and limit 2.0 give 1.5 (X 2.0), then 2.0 (X
                // 2.5). Growth then stops, because 2.0 is not below the limit.
                getCurrentFrame().stretchX = getCurrentFrame().stretchY + step;
            }
        }

        if (step < 0) {
            // The >= test means a value exactly at the limit takes one more step and ends below
            // it.
            if (getCurrentFrame().stretchY >= limit) {
                getCurrentFrame().stretchY += step;
                getCurrentFrame().stretchX = getCurrentFrame().stretchY + step;
            }
        }
    }
}

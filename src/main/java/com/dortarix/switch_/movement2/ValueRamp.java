/*
 * Ramps a frame's horizontal stretch by a fixed step on each active update toward a limit, then
 * runs the base update. A positive step adds while the stretch is below the limit. A negative step
 * adds while it is at or above the limit, so a falling ramp ends one step under it. stretchY is
 * never changed.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class ValueRamp extends AnimatedSprite {
    private float lastValue;
    private float step;
    private float limit;

    public ValueRamp(Sprite2[] sprites, int position, int alpha, int delay, int order, int max_loops, float step, float limit) {
        super(sprites, position, alpha, 0, delay, order, max_loops);
        this.step = step;
        this.limit = limit;
    }

    @Override
    public void updateFrame() {
        if (!isActive()) {
            return;
        }

        // The stretch is sampled before the change, so both limit tests use the value from before
        // this update.
        lastValue = getCurrentFrame().stretchX;

        if (step > 0) {
            if (lastValue < limit) {
                getCurrentFrame().stretchX += step;
            }
        }

        if (step < 0) {
            if (lastValue >= limit) {
                getCurrentFrame().stretchX += step;                
            }
        }

        super.updateFrame();
    }
}

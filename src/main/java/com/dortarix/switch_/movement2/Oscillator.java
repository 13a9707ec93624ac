/*
 * Pulses a frame's stretch between min and max by adding a signed speed on each active update.
 * updateFrame reads the current stretch (X when X is enabled, otherwise Y). It writes that value
 * plus speed to the enabled axes. It reverses speed once the value read has reached max on the way
 * up or min on the way down. The chained setters choose which axes are stretched.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class Oscillator extends AnimatedSprite {

    private float speed;
    private final float min;
    private final float max;

    private boolean useStretchX;
    private boolean useStretchY;

    public Oscillator(Sprite2 sprite, int position, int alpha, int order, int duration, int delay, float offset, float min, float max) { 
        super(sprite, position, alpha, order, duration, delay);
        useStretchX = true;
        useStretchY = true;
        // The offset argument is the change in stretch per update. Its sign sets the starting
        // direction, and zero makes updateFrame write nothing.
        speed = offset;
        this.min = min;
        this.max = max;
    }

    public Oscillator(Sprite2[] sprites, int position, int alpha, int duration, int order, int delay, float offset, float min, float max) {
        super(sprites, position, alpha, 0, duration, order, delay);
        useStretchX = true;
        useStretchY = true;
        speed = offset;
        this.min = min;        
        this.max = max;
    }

    /**
     * Writes the value read before this update plus speed. Because the bound check also uses that
     * earlier value, the stretch can pass max or min by one step before turning.
     */
    private void applyOffset(float scale) {
        if (useStretchX && useStretchY) {
            getCurrentFrame().setStretch(scale + speed, scale + speed);
        } else if (useStretchX) {
            getCurrentFrame().stretchX = scale + speed;
        } else if(useStretchY) {
            getCurrentFrame().stretchY = scale + speed;
        }
    }

    public Oscillator setUseStretchY(boolean set) {
        useStretchY = set;
        return this;
    }

    public Oscillator setUseStretchX(boolean set) {
        useStretchX = set;
        return this;
    }

    @Override
    public void updateFrame() {
        if (!isActive()) {
            return;
        }

        float scale = 1f;
        if (useStretchX && useStretchY) {
            // When both axes are on they are always written together, so reading stretchX stands
            // for both.
            scale = getCurrentFrame().stretchX;
        } else if (useStretchX) {
            scale = getCurrentFrame().stretchX;
        } else if(useStretchY) {
            scale = getCurrentFrame().stretchY;
        }

        if (speed > 0) { // moving in positive direction
            applyOffset(scale);
            if (scale >= max) {
                speed = -speed;
            }
        } 

        // This is not an else branch. After a flip above, this block also runs in the same update
        // and rewrites the stretch from the same scale. For example, scale 1.0, speed 0.1 and max
        // 1.0 write 1.1, flip to −0.1, then write 0.9.
        if (speed < 0) { // moving in negative direction
            applyOffset(scale);
            if (scale <= min) {
                speed = -speed;
            }
        }
    }
}

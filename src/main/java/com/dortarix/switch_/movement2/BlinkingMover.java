/*
 * Tints the current frame with an overlay colour in alternate periods of frame time and clears the
 * tint in between. While started and active, even periods (frame time divided by period) apply the
 * overlay at the given tint alpha. Odd periods clear the tint and let the base animation advance.
 * When stopped or inactive, the tint is cleared and the base update is skipped.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.game.color.Color2;

public class BlinkingMover extends AnimatedSprite {

    private int originX, originY;
    private Color2 overlay;

    private int value;
    private int period;

    private int phase;

    public BlinkingMover(Sprite2[] sprites, int position, int alpha, int delay, int order, Vector2 offset, int period, Color2 overlay, int value) {
        super(sprites, position, alpha, delay, order, (int)offset.x, (int)offset.y);
        originX = (int)offset.x;
        originY = (int)offset.y;

        this.period = period;

        this.overlay = overlay;
        this.value = value;
        phase = 0;
    }

    @Override
    public void updateFrame() {
        // Clearing here means a stopped or inactive mover never keeps the overlay from its last
        // blink.
        if (!isStarted() || !isActive()) {
            getCurrentFrame().setTint(null);
            getCurrentFrame().setTintAlpha(0f);
            return;
        }
        // Example: with period 100, frame time 200 gives 2, which is even, so the overlay shows;
        // frame time 100 gives 1, which is odd, so the tint clears and the base frame advances.
        if (((getFrameTime() / period) % 2) == 0) {
            getCurrentFrame().setTint(overlay);
            getCurrentFrame().setTintAlpha(value);
        } else {
            getCurrentFrame().setTint(null);
            getCurrentFrame().setTintAlpha(0f);
            super.updateFrame();
        }
    }
}

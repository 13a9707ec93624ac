/*
 * Runs the base sprite animation at a third of the rate. Before start, updateFrame does nothing;
 * after it, the base update runs only when played is a multiple of three. The constructors forward
 * their arguments, truncating pos to whole coordinates.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class SlowMover extends AnimatedSprite {
    
    public SlowMover(Sprite2 sprite, int width, int height, int delay, int duration, Vector2 pos) {
        super(sprite, width, height, duration, (int)pos.x, (int)pos.y);
    }

    public SlowMover(Sprite2[] sprites, int width, int height, int max_delay, int duration, Vector2 pos) {
        super(sprites, width, height, max_delay, duration, (int)pos.x, (int)pos.y);        
    }

    @Override
    public void updateFrame() {
        if (!isStarted()) {
            return;
        }
        if ((played % 3) == 0) {
            super.updateFrame();
        }
    }
}

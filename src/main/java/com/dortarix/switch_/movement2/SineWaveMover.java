/*
 * Moves a sprite from start toward end in equal steps while adding a sine-shaped shift on the
 * other axis. On every third played count it advances the main axis by one step. It takes the sine
 * of the old and new main-axis coordinate, scaled by 2π × frequency over the screen height
 * (vertical) or width (horizontal). The other axis moves by the difference times amplitude, plus
 * its own step. The start vector passed in is the live position, is changed as it moves, and is
 * read back through getPosition (x) and getAlpha (y).
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class SineWaveMover extends AnimatedSprite {

    private Vector2 start;
    private Vector2 end;
    /**
     * The number of moves left; it counts down by one per move, and movement stops at zero.
     */
    private int steps;

    private float frequency;
    private float amplitude;

    private float stepX;
    private float stepY;

    private boolean vertical;

    public SineWaveMover(Sprite2[] sprites, int position, int alpha, int delay, int order, Vector2 start, Vector2 end, float freq, float amp) {
        super(sprites, position, alpha, delay, order, (int)start.x, (int)start.y);
        this.start = start;
        this.end = end;
        // The step count is floor(distance / 4). For example, (0,0) to (40,0) gives 10 steps with
        // stepX 4 and stepY 0.
        steps = (int) Math.floor(Math.abs(start.dst(end) / 4f));
        this.frequency = freq;
        this.amplitude = amp;
        stepX = (end.x - start.x) / steps;
        stepY = (end.y - start.y) / steps;
        vertical = false;
    }

    public SineWaveMover(Sprite2[] sprites, int position, int alpha, int delay, int order, Vector2 start, Vector2 end, float freq, float amp, boolean vertical) {
        super(sprites, position, alpha, delay, order, (int)start.x, (int)start.y);
        this.start = start;
        this.end = end;
        steps = (int) Math.floor(Math.abs(start.dst(end) / 4f));
        this.frequency = freq;
        this.amplitude = amp;
        stepX = (end.x - start.x) / steps;
        stepY = (end.y - start.y) / steps;
        this.vertical = vertical;
    }

    @Override
    public void updateFrame() {
        if (!isStarted() || !isActive()) {
            return;
        }
        if ((played % 3) == 0) {
            // Stops once start is within 5 units of end or all steps have been taken.
            if (steps > 0 && start.dst(end) > 5f) {
                steps--;
                // advance along the main axis and shift the other axis by the change of the sine wave
                if (vertical) {
                    // Adding sin(new) − sin(old) each time telescopes: after any number of moves
                    // the side shift is amplitude × (sin of the current phase − sin of the
                    // starting phase), on top of the straight path. For example, frequency 1,
                    // height 480 and y going from 0 to 120 move the phase from 0 to π/2, shifting
                    // x by amplitude.
                    float y_base = (float) (start.y * Math.PI * 2.0 * frequency) / Gdx.graphics.getHeight();
                    start.y += stepY;
                    float y_offset = (float) (start.y * Math.PI * 2.0 * frequency) / Gdx.graphics.getHeight();
                    start.x = (float) ((Math.sin(y_offset) - Math.sin(y_base)) * amplitude) + start.x + stepX;
                } else {
                    float x_base = (float) (start.x * Math.PI * 2.0 * frequency) / Gdx.graphics.getWidth();
                    start.x += stepX;
                    float x_offset = (float) (start.x * Math.PI * 2.0 * frequency) / Gdx.graphics.getWidth();
                    start.y = (float) ((Math.sin(x_offset) - Math.sin(x_base)) * amplitude) + start.y + stepY;
                }

                super.updateFrame();
            }            
        }
    }

    @Override
    public int getAlpha() {
        return (int)start.y;
    }

    @Override
    public int getPosition() {
        return (int)start.x;
    }

    public SineWaveMover setStepSize(float stepSize) {
       // Recomputes from the current position with at least one step, so it can be called mid-move
       // to change the pace for the rest of the path.
       this.steps = Math.max(1, (int) Math.floor(Math.abs(start.dst(end) / stepSize)));
       stepX = (end.x - start.x) / steps;
       stepY = (end.y - start.y) / steps;
       return this;
    }
}

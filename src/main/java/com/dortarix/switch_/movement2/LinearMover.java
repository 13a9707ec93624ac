/*
 * Moves a sprite from a source point to a target in equal steps and reports the current point
 * through getPosition (x) and getAlpha (y). The step vector is the source-to-target offset split
 * into a whole number of steps, at least one. That number is the distance divided by a step size,
 * 4 unless given. updateFrame moves one step on every third played count until within 1 unit of
 * the target. If looping, it then jumps back to a copy of the origin.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class LinearMover extends AnimatedSprite {

    /**
     * The current point starts as the caller's source vector itself, so each add changes that
     * vector until a loop restart replaces it with a copy.
     */
    private Vector2 position2;
    private Vector2 target;

    /**
     * A copy of the source taken before any movement, used only to restart a loop.
     */
    private Vector2 origin;

    /**
     * The displacement per move, (target − source) / steps; the steps add up exactly to the target
     * offset.
     */
    private Vector2 step;

    public LinearMover(Sprite2 sprite, int position, int alpha, int delay, int order, Vector2 source, Vector2 target) {
        super(sprite, position, alpha, order, (int)source.x, (int)source.y);
        this.origin = source.cpy();
        this.position2 = source;
        this.target = target;
        // steps = floor(distance / 4), at least 1. Example: source (0,0), target (10,0) gives 2
        // steps of 5 units.
        int steps = Math.max(1, (int) Math.floor(Math.abs(source.dst(target) / 4f)));
        step = new Vector2((target.x - source.x)/steps, (target.y - source.y) / steps);
    }

    public LinearMover(Sprite2 sprite, int position, int alpha, Vector2 source, Vector2 target) {
        super(sprite, position, alpha, alpha, (int)source.x, (int)source.y);
        this.origin = source.cpy();
        this.position2 = source;
        this.target = target;
        int steps = Math.max(1, (int) Math.floor(Math.abs(source.dst(target) / 4f)));
        step = new Vector2((target.x - source.x)/steps, (target.y - source.y) / steps);
    }   

    public LinearMover(Sprite2[] sprites, int position, int alpha, int delay, int order, Vector2 source, Vector2 target) {
        super(sprites, position, alpha, delay, order, (int)source.x, (int)source.y);
        this.origin = source.cpy();
        this.position2 = source;
        this.target = target;
        int steps = Math.max(1, (int) Math.floor(Math.abs(source.dst(target) / 4f)));
        step = new Vector2((target.x - source.x)/steps, (target.y - source.y) / steps);
    }

    public LinearMover(Sprite2[] sprites, int position, int alpha, int delay, int order, Vector2 source, Vector2 target, float stepSize) {
        super(sprites, position, alpha, delay, order, (int)source.x, (int)source.y);
        this.origin = source.cpy();
        this.position2 = source;
        this.target = target;
        // Example with a caller-chosen step length: distance 10 and stepSize 3 give floor(3.33) =
        // 3 steps of about 3.33 units. Flooring makes steps slightly longer than stepSize, never
        // shorter.
        int steps = Math.max(1, (int) Math.floor(Math.abs(source.dst(target) / stepSize)));
        step = new Vector2((target.x - source.x)/steps, (target.y - source.y) / steps);
    }

    @Override
    public void updateFrame() {
        if (!isStarted()) {
            return;
        }
        // Movement and the base update run only when played is a multiple of three.
        if ((played % 3) == 0) {
            // The last step lands on the target, within float error, so the distance drops below 1
            // and movement stops. Without looping the point then stays there, while the base
            // update keeps running.
            if (position2.dst(target) >= 1f) {
                position2.add(step);
            } else if (isLooping()){
                // target reached: restart from the origin
                position2 = origin.cpy();
            }
            super.updateFrame();
        }
    }

    @Override
    public int getAlpha() {
        return (int) position2.y;
    }

    @Override
    public int getPosition() {
        return (int) position2.x;
    }

    public LinearMover setStepSize(float stepSize) {
        // Recomputes from the current point rather than the source, so calling it mid-move splits
        // only the remaining distance.
        int steps = Math.max(1, (int) Math.floor(Math.abs(position2.dst(target) / stepSize)));
        step = new Vector2((target.x - position2.x)/steps, (target.y - position2.y) / steps);
        return this;
    }

}

/*
 * Shows a four-frame ring from tile 167 once delay plus interval ticks have passed. It finishes
 * 300 ticks later, or earlier once the entity's position differs from the one captured at
 * construction while its move count is 0. Frames 1 to 3 are drawn on every pass except 0 and 10,
 * and frame 4 on every pass except 10.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.pokemon.MapEntity;

public class RingPulseEffect extends Effect {

    private long startTime = TimingCounters.tickStampA;
    private final int delay;
    private final int interval;
    private final MapEntity source;
    /**
     * Snapshot of the entity's position, compared with its current position in isFinished.
     */
    private final short lastX;
    private final short lastY;
    private final byte lastDirection;
    private final byte lastState;

    public RingPulseEffect(MapEntity source, int delay, int interval) {
        this.delay = delay;
        this.interval = interval;
        this.source = source;

        lastX = source.motion.x;
        lastY = source.motion.y;
        lastDirection = source.motion.direction;
        lastState = source.motion.state;
    }

    @Override
    public boolean isFinished() {
        boolean finished = TimingCounters.tickStampA - startTime > interval + 300 + delay;

        // stop early once the entity has moved to another position
        if((source.motion.x != lastX || source.motion.y != lastY) && source.motion.moveCount == 0)
            finished = true;

        return finished;
    }

    @Override
    public void draw(SpriteBatch batch, int pass, int x, int y) {

        if(pass == 10)
            return;

        int state = 0;
        long elapsed = TimingCounters.tickStampA - startTime;

        // Nothing is drawn until elapsed exceeds interval + delay.
        if (elapsed < delay || elapsed <= interval + delay) {
            return;
        }

        // Each state lasts 75 ticks; e.g. delay 100 and interval 200 give state 1 at 320, 2 at
        // 380, 3 at 450 and 4 at 530, until the effect finishes after 600.
        if (elapsed < interval + delay + 75) {
            state = 1;

            if(pass == 0)
                return;
        } else if (elapsed < interval + delay + 150) {
            state = 2;

            if(pass == 0)
                return;
        } else if (elapsed < interval + delay + 225) {
            state = 3;

            if (pass == 0)
                return;
        } else {
            state = 4;
        }

        batch.draw(TileRegistry.getInstance().find(167, false).getFrame(state).getTexture(), x, y);
    }
}

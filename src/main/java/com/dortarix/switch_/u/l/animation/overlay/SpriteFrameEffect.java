/*
 * Plays a timed overlay using frames of a registry sprite, timed from the tick stamp at
 * construction. Nothing draws during the delay. Until delay + duration, frame 1 is drawn, in mode
 * 0 only. Then three interval-long bands draw frames 2, 3 and 4 in modes other than 0. After them
 * frame 0 is drawn in every mode except 10, which never draws.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.util.TimingCounters;

public class SpriteFrameEffect extends Effect {
    /**
     * All timing is relative to this stamp, so the effect starts counting when it is created, not
     * when it is first drawn.
     */
    private final long startTime;
    private int interval;

    private final int delay;
    private final int duration;
    private final int spriteId;

    public SpriteFrameEffect(int delay, int duration, int spriteId) {
        startTime = TimingCounters.tickStampA;
        // A default band length of 100 ticks. setInterval can be chained, and because isFinished
        // reads the interval too, the finish time moves with it.
        interval = 100;

        this.delay = delay;
        this.duration = duration;
        this.spriteId = spriteId;
    }

    @Override
    public boolean isFinished() {
        return TimingCounters.tickStampA - startTime > (interval * 4) + duration + delay;
    }

    @Override
    public void draw(SpriteBatch batch, int mode, int x, int y) {
        if (mode == 10) {
            return;
        }

        long dif = TimingCounters.tickStampA - startTime;
        if (delay > dif) {
            return;
        }

        // Example: delay 50, duration 200 and interval 100 give frame 2 at 260 ticks, frame 3 at
        // 360 and frame 4 at 460. Frame 0 follows from 550, and the effect is finished after 650.
        if (dif > (duration + delay)) {
            int frame = 0;
            if (dif < (duration + delay + interval)) {
                frame = 2;
                if (mode == 0) {
                    return;
                }
            } else if (dif < (duration + delay + interval * 2)) {
                frame = 3;
                if (mode == 0) {
                    return;
                } 
            } else if (dif < (duration + delay + interval * 3)) {
                frame = 4;
                if (mode == 0) {
                    return;
                } 
            }
            batch.draw(TileRegistry.getInstance().find(spriteId, false).getFrame(frame).getTexture(), x , y);
            return;
        }

        // before the animation starts only the first frame is drawn, and only in mode 0
        if (mode == 0) {
            batch.draw(TileRegistry.getInstance().find(spriteId, false).getFrame(1).getTexture(), x, y);
        }
    }

    public SpriteFrameEffect setInterval(int interval) {
        this.interval = interval;
        return this;
    }
}

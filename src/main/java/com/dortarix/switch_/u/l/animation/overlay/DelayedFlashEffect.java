/*
 * Draws a two-frame flash from tile 1281 on pass 0 after a 200-tick delay and reports finished
 * after 800 ticks.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.util.TimingCounters;

public class DelayedFlashEffect extends Effect {

    private final long startTime = TimingCounters.tickStampA;
    private final int offset;

    public DelayedFlashEffect() {
        this.offset = 200;
    }

    /**
     * Returns 600, a fixed figure separate from the 800-tick threshold in isFinished.
     */
    public static int getDuration() {
        return 400 + 200;
    }

    @Override
    public boolean isFinished() {
        return TimingCounters.tickStampA - startTime > 400 + 400;
    }

    @Override
    public void draw(SpriteBatch batch, int pass, int x, int y) {

        if(pass != 0)
            return;

        long elapsed = TimingCounters.tickStampA - startTime;

        // Nothing is drawn until elapsed exceeds 200. Frame 1 shows while elapsed - offset is in
        // [200, 400), i.e. elapsed 400 to 599, and frame 0 otherwise; e.g. elapsed 300 gives 100
        // and frame 0.
        if(offset <= elapsed)
            if(elapsed > offset)
                batch.draw(TileRegistry.getInstance().find(1281, false).getFrame(elapsed - offset < 200 || elapsed - offset >= 400? 0: 1).getTexture(), x, y);
    }
}

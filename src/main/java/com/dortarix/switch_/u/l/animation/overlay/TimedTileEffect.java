/*
 * Draws a timed overlay from registry entry 1252 over a tile and can switch the host tile's frame.
 * Nothing draws during the delay, and until delay + span frame 1 is drawn in mode 0 only. Outside
 * mode 0 it then draws frame 2 for 100 ticks, frame 3 for 100 and frame 4 from +200. From +300,
 * frame 4 is drawn in mode 0 as well. Mode 10 never draws. isFinished turns true after delay +
 * span + 400.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.switch_.map.Tile;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.util.TimingCounters;

public class TimedTileEffect extends Effect {
    private final long startTime;

    private final Tile host;
    private final int delay;
    private final int span;

    public TimedTileEffect(int delay, int span, Tile host) {
        startTime = TimingCounters.tickStampA;

        this.delay = delay;
        this.span = span;
        this.host = host;
    }

    @Override
    public boolean isFinished() {
        return TimingCounters.tickStampA - startTime > span + 400 + delay;
    }

    @Override
    public void draw(SpriteBatch batch, int mode, int x, int y) {
        if (mode == 10) {
            return;
        }

        // Example with delay 0 and span 100: frame 1 up to tick 100, frame 2 until 200, frame 3
        // until 300, then frame 4. The effect is finished after 500.
        long dif = TimingCounters.tickStampA - startTime;
        if (delay > dif) {
            return;
        }

        if (dif > (span + delay)) {
            // Frame 4 is the default, used in the 200–300 band outside mode 0 and in every mode
            // after that.
            int frame = 4;
            if (dif < (span + delay + 100)) {
                frame = 2;
                if (mode == 0) {
                    return;
                }
            } else if (dif < (span + delay + 200)) {
                if (mode == 0) {
                    return;
                } 
                // Only frames 519 and 522 are switched, 519 to 518 and 522 to 530. The new frame
                // no longer matches, so later draws in this band leave the host alone. Frame 3 is
                // drawn either way.
                if ((host.getFrame() == 519 || host.getFrame() == 522)) {
                    // switch the host tile over to its follow-up frame
                    int next_frame = host.getFrame() == 519 ? 518 : 530;

                    host.onTick((short) next_frame, host.getLayer());
                    frame = 3;
                } else {
                    frame = 3;
                }
            } else if (dif < (span + delay + 300)) {
                if (mode == 0) {
                    return;
                } 
            }
            batch.draw(TileRegistry.getInstance().find(1252, false).getFrame(frame).getTexture(), x , y);
            return;
        }

        if (mode == 0) {
            batch.draw(TileRegistry.getInstance().find(1252, false).getFrame(1).getTexture(), x, y);
        }
    }
}

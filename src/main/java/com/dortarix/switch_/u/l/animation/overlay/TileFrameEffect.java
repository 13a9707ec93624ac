/*
 * Steps a map tile's frame through a short sequence and draws nothing itself. Once 120 ticks have
 * passed since construction, it calls the host's onTick with steps 1, 2 and then 3 in 150-tick
 * bands. Each call keeps the host's current group of four frames. Mode 0 and mode 10 do nothing.
 * isFinished turns true after 620 ticks.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.switch_.map.Tile;
import com.dortarix.ax.util.TimingCounters;

public class TileFrameEffect extends Effect {
    private final long startTime;

    private final Tile host;
    private final int baseOffset, frameOffset;

    public TileFrameEffect(Tile host) {
        startTime = TimingCounters.tickStampA;

        // frameOffset is the 120-tick wait before the first step. baseOffset is 0, so the bands
        // start right after the wait.
        frameOffset = 120;
        baseOffset = 0;
        this.host = host;
    }

    @Override
    public boolean isFinished() {
        return TimingCounters.tickStampA - startTime > baseOffset + 500 + frameOffset;
    }

    @Override
    public void draw(SpriteBatch batch, int mode, int x, int y) {
        if (mode == 10) {
            return;
        }

        long dif = TimingCounters.tickStampA - startTime;
        if (frameOffset > dif) {
            return;
        }

        if (dif > (baseOffset + frameOffset)) {
            int step = 0;
            if (dif < (baseOffset + frameOffset + 150)) {
                step = 1;
                if (mode == 0) {
                    return;
                }
            } else if (dif < (baseOffset + frameOffset + 300)) {
                step = 2;
                if (mode == 0) {
                    return;
                } 
            } else {
                step = 3;
                if (mode == 0) {
                    return;
                } 
            }
            // keep the host's group of four frames and select the step within it
            short toFrame = (short) (step + (short) (host.getFrame() / 4 * 4));
            host.onTick(toFrame, host.getLayer());
        }
    }
}

/*
 * Plays an eight-step sequence of tile 157 frames on pass 0, shifted 8 in y, beginning after a
 * configurable delay and ending after the delay plus 1120 ticks.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.util.TimingCounters;

public class FrameStripEffect extends Effect {

    private final long startTime = TimingCounters.tickStampA;
    private final int delay;

    public FrameStripEffect(int delay) {
        this.delay = delay;
    }

    @Override
    public boolean isFinished() {
        // 7 * 160 = 1120 ticks after the delay, the same cutoff draw uses.
        return TimingCounters.tickStampA - startTime > delay + 7 * 160;
    }

    @Override
    public void draw(SpriteBatch batch, int pass, int x, int y) {

        if(pass != 0)
            return;

        int frame = 1;
        long elapsed = TimingCounters.tickStampA - startTime;

        // Draws only while elapsed is within [delay, delay + 1120].
        if (elapsed < delay || elapsed > delay + 7 * 160) {
            return;
        }

        // one frame step every 140 ms after the delay
        int i = (int) ((elapsed - delay) / 140l);

        // Steps map to frames 0, 1, 2, 3, 0, 1, 2, 4; e.g. delay 100 and elapsed 500 give 400 /
        // 140 = 2 and frame 2. At exactly delay + 1120 the step is 8, which falls to default and
        // uses frame 8.
        switch(i) {
            case 0:
                frame = 0;
                break;
            case 1:
            case 5:
                break;
            case 2:
                frame = 2;
                break;
            case 4:
                frame = 0;
                break;
            case 6:
                frame = 2;
                break;
            case 3:
                frame = 3;
                break;
            case 7:
                frame = 4;
                break;
            default:
                frame = i;
        }

        batch.draw(TileRegistry.getInstance().find(157, false).getFrame(frame).getTexture(), x, y + 8);
    }
}

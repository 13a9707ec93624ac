/*
 * Progress bar that moves an integer currentValue toward target in steps of 5% of maxValue, one
 * step per 40 elapsed ticks, and shows the value as a fraction. setTarget sets the goal and can
 * jump straight to it, and paint does the stepping and updates the bar each frame. Until setTarget
 * is first called, maxValue is 100 and both values are 100.
 */
package com.dortarix.switch_.u.final_.hud;

import com.dortarix.ax.util.TimingCounters;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ProgressBar;

/**
 * Progress bar that steps its shown value toward a target value over time.
 */
public final class LoveMeter extends ProgressBar {

    private boolean animating = false;
    private long animStart = 0;
    public int target = 100, currentValue = 100;
    private int maxValue = 100;

    public LoveMeter() {
        this.setTheme("love-meter");
    }

    public final void setTarget(short newTarget, boolean animate) {
        this.target = newTarget;
        // Every call fixes the scale at 1000, so targets are read as parts of 1000 from here on.
        this.maxValue = 1000;
        // Clearing the flag makes the next paint restart the 40-tick timer instead of counting
        // time from an older animation.
        this.animating = false;

        if (!animate) {
            this.currentValue = newTarget;
            // The percentage uses integer division before the float division, so the bar moves in
            // 1% steps. For example, 537 * 100 / 1000 = 53, which gives 0.53.
            this.setValue(((float) (this.currentValue * 100 / maxValue) / 100f));
        }
    }

    @Override
    protected final void paint(final GUI gui) {
        super.paint(gui);

        if (currentValue == target) {
            // The bar only knows about a range between 0 and 1
            this.setValue(((float) (this.currentValue * 100 / maxValue) / 100f));
            return;
        }

        int deltaFrames = 1;

        if (animating) {
            // Only whole 40-tick frames count. With 95 ticks elapsed this is 2, and with fewer
            // than 40 it is 0 and the paint returns without changing anything.
            deltaFrames = (int)(TimingCounters.tickStampA - animStart) / 40;

            if (deltaFrames <= 0) {
                return;
            }

            // animStart moves forward by the frames used, not to now, so the leftover 15 of 95
            // ticks carries into the next paint.
            animStart += deltaFrames * 40;
        }
        else {
            // The first paint after a new target takes one step at once and starts the timer here.
            animating = true;
            animStart = TimingCounters.tickStampA;
        }

        if (currentValue > target) {
            // Animate
            currentValue -= deltaFrames * (int)Math.max(1, maxValue * 0.05);

            if (currentValue < target) {
                // Clamping stops the step from overshooting, so the next paint sees currentValue
                // == target and stops animating.
                currentValue = target;
            }
        }
        else {
            // Animate
            currentValue += deltaFrames * (int)Math.max(1, maxValue * 0.05);

            if (currentValue > target) {
                currentValue = target;
            }
        }

        // The bar only knows about a range between 0 and 1
        this.setValue(((float) (this.currentValue * 100 / maxValue) / 100f));
    }

}

/*
 * Draws a vertical column of 16x16 cursor icons whose visible count moves one step every 250 ticks
 * toward a target. setTarget stores the target, and paint advances the count and draws it.
 * lastStepTime is shared between the two: setTarget restarts it, and paint moves it forward by
 * whole 250-tick steps. The constructor picks a random starting target, and shownCount starts at
 * 0.
 */
package com.dortarix.switch_.u.final_.hud;

import com.dortarix.ax.super_.tiles.SpriteSheet;
import com.dortarix.ax.util.Rng;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

/**
 * Vertical stack of icons that steps the shown count toward a target count.
 */
public final class IconStack extends Widget {

    public int shownCount = 0;
    public int targetCount = 0;
    public long lastStepTime = 0;
    private SpriteDrawer<Widget> icons = new SpriteDrawer<>(this);

    public IconStack() {
        this.icons.setFrames(SpriteSheet.getInstance().cursor);
        this.icons.setSize(16, 16);
        // shownCount starts at 0, so the first paints count up to this random target. lastStepTime
        // is still 0, so if tickStampA is already large those steps all happen in one paint unless
        // setTarget is called first.
        this.targetCount = Rng.nextIntBelow(4);
    }

    @Override
    protected final void paint(final GUI gui) {
        super.paint(gui);

        if (targetCount != shownCount) {
            long baseTime = TimingCounters.tickStampA;

            // Each full 250 ticks since lastStepTime allows one step. For example, with shown 0,
            // target 3 and 600 ticks elapsed, checks against 250 and 500 pass and 750 fails, so
            // the count stops at 2 until more time passes.
            while (lastStepTime + 250 < baseTime) {
                if (targetCount == shownCount) {
                    break;
                }

                if (targetCount > shownCount) {
                    // The sound plays only when the count goes up, never when it goes down.
                    Globals.soundManager.playSoundEffectMuted((byte) 1, (short) 91, false);
                }

                shownCount += (targetCount > shownCount) ? 1 : -1;
                lastStepTime += 250;
            }
        }

        for (int i = 0; i < shownCount; i++) {
            // One SpriteDrawer is reused for every icon: its offset is set and it is drawn once
            // per icon, 16 pixels lower each time.
            this.icons.setOffset(this.getX(), this.getY() + (i * 16));
            this.icons.update();
        }
    }

    public final void setTarget(int target, boolean animate) {

        this.targetCount = target;

        // The timer restarts so the first animated step comes 250 ticks after this call rather
        // than catching up on old time.
        lastStepTime = TimingCounters.tickStampA;

        if (!animate) {
            shownCount = targetCount;
        }
    }
}

/*
 * Row of 16x16 pips whose shown count moves one step per 250 ticks toward a target, in the same
 * way as a per-widget timer. Positive counts draw filled pips, padded with empty pips up to
 * pipLimit, and negative counts draw dim pips instead. setTarget sets the goal and restarts the
 * timer, and paint steps the count and draws both rows. withEffects optionally turns on separate
 * increase and decrease sounds. Pip offsets are relative to the widget, and longer runs wrap onto
 * a second row 16 pixels down.
 */
package com.dortarix.switch_.u.final_.hud;

import com.dortarix.ax.super_.tiles.SpriteSheet;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

/**
 * Row of pip icons that steps the shown count toward a target count.
 */
public final class PipMeter extends Widget {

    public int shownCount = 0;
    public int targetCount = 0;
    public long lastStepTime = 0;
    /**
     * Minimum number of slots drawn, using empty pips past shownCount. It is not used while
     * shownCount is negative.
     */
    private int pipLimit = 0;

    private SpriteDrawer<Widget> filledIcons = new SpriteDrawer<>(this);
    private SpriteDrawer<Widget> dimIcons = new SpriteDrawer<>(this);
    private SpriteDrawer<Widget> emptyIcons = new SpriteDrawer<>(this);

    // Audio
    private byte effectType = 0;
    /**
     * An effect id of 0 means no sound for that direction, because paint only plays ids above 0.
     */
    private short increaseEffect = 0;
    private short decreaseEffect = 0;

    public PipMeter() {
        this(0);
    }

    /**
     * @param limit number of pips drawn even when they are empty
     */
    public PipMeter(int limit) {

        this.pipLimit = limit;

        filledIcons.setFrames(SpriteSheet.getInstance().borderTiles[1]);
        dimIcons.setFrames(SpriteSheet.getInstance().borderTiles[3]);
        emptyIcons.setFrames(SpriteSheet.getInstance().borderTiles[4]);

        filledIcons.setSize(16, 16);
        dimIcons.setSize(16, 16);
        emptyIcons.setSize(16, 16);
    }

    /**
     * Sets the sound category to 1 and the two effect ids, then returns this so the call can be
     * chained after the constructor.
     */
    public final PipMeter withEffects(short inc, short dec) {
        this.effectType = 1;
        increaseEffect = inc;
        decreaseEffect = dec;

        return this;
    }

    public final void setTarget(int target, boolean animate) {

        this.targetCount = target;

        // Restarting the timer makes the first animated step wait a full 250 ticks.
        lastStepTime = TimingCounters.tickStampA;

        if (!animate) {
            shownCount = targetCount;
        }
    }

    @Override
    protected final void paint(final GUI gui) {
        super.paint(gui);

        if (targetCount != shownCount) {
            long baseTime = TimingCounters.tickStampA;

            // For each full 250 ticks elapsed, the count takes one step, the sound for that
            // direction plays, and lastStepTime moves forward by exactly 250.
            while (lastStepTime + 250 < baseTime) {
                if (targetCount == shownCount) {
                    break;
                }

                if (targetCount > shownCount) {
                    if (increaseEffect > 0) {
                        Globals.soundManager.playSoundEffectMuted(effectType, increaseEffect, false);
                    }
                }
                else {
                    if (decreaseEffect > 0) {
                        Globals.soundManager.playSoundEffectMuted(effectType, decreaseEffect, false);
                    }
                }
                shownCount += (targetCount > shownCount) ? 1 : -1;
                lastStepTime += 250;
            }
        }

        int pipY = 0;

        // pips past the eighth wrap onto a second row
        for (int i = 0; i < shownCount || (i < pipLimit && shownCount >= 0); i++) {

            // Each pip is 16 pixels wide. Only two rows exist: every pip from index 8 on is moved
            // back 128 pixels, and pipY stays at 16 for the rest of the loop.
            int pipX = i * 16;

            if (i > 7) {
                pipX -= 128;
                pipY = 16;
            }

            // With pipLimit 5 and shownCount 3, pips 0 to 2 are filled and 3 to 4 are empty. With
            // shownCount 10, pips 8 and 9 go to x 0 and 16 on the second row.
            if (i >= shownCount) {
                emptyIcons.setOffset(pipX, pipY);
                emptyIcons.update();
            }
            else {
                filledIcons.setOffset(pipX, pipY);
                filledIcons.update();
            }
        }

        // a negative count is drawn with the dim icons
        int remainingPips = 0 - shownCount;

        // The dim row starts again at the top, because the first loop may have left pipY at 16.
        pipY = 0;
        for (int i = 0; i < remainingPips; i++) {

            int pipX = i * 16;

            // Dim pips wrap after seven. For shownCount -9, seven dim pips sit on row 0, and
            // indices 7 and 8 go to x 0 and 16 on row 16.
            if (i > 6) {
                pipX -= 112;
                pipY = 16;
            }

            dimIcons.setOffset(pipX, pipY);
            dimIcons.update();
        }
    }

}

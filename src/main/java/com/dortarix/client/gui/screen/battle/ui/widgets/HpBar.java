/*
 * A progress bar that animates hp changes. setValues records the target and either jumps the
 * displayed value to it or leaves it behind. Each paint call then moves the displayed value one
 * step toward the target, at most once per 20 ms, and refreshes the bar fraction and the optional
 * label. animationDone lets callers wait until the displayed value has caught up.
 */
package com.dortarix.client.gui.screen.battle.ui.widgets;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;

/**
 * Hp bar of a battle slot. The bar shows previousValue, which steps toward currentValue every
 * 20 ms (1/100 of the maximum per step, at least 1 hp) until both match; the label, when there
 * is one, reads "shown/max".
 */
public final class HpBar extends ProgressBar {
    public int currentValue;
    public int previousValue;
    public boolean animationDone = true;
    private final Label hpLabel;
    private int maxValue = 1;
    private long lastStep;

    public HpBar(Label hpLabel) {
        this.hpLabel = hpLabel;
    }

    /** Sets the hp; with animate the bar runs down (or up) from the value it shows now. */
    public void setValues(int current, int max, boolean animate) {
        // Clamping max to at least 1 means the division in show() never divides by zero.
        this.maxValue = Math.max(1, max);
        if (!animate) {
            this.previousValue = current;
        }
        this.currentValue = current;
        // With animate and an unchanged value, the animation counts as done at once.
        this.animationDone = this.previousValue == this.currentValue;
        this.show();
    }

    private void show() {
        // The fraction is clamped to the range 0 to 1, so negative hp or hp above max still draws
        // a valid bar. The label shows the unclamped numbers.
        this.setValue(Math.max(0f, Math.min(1f, this.previousValue / (float) this.maxValue)));
        if (this.hpLabel != null) {
            this.hpLabel.setText(this.previousValue + "/" + this.maxValue);
        }
    }

    @Override
    protected void paint(GUI gui) {
        long now = System.currentTimeMillis();
        // Steps are driven by paint, so the bar only moves while it is being painted. Because
        // lastStep starts at 0, the first step happens on the first paint.
        if (this.previousValue != this.currentValue && now - this.lastStep >= 20L) {
            this.lastStep = now;
            // For example, a max of 250 gives a step of 2 hp, so dropping from 200 to 150 takes 25
            // steps, about half a second. Any max below 200 gives a step of 1.
            int step = Math.max(1, this.maxValue / 100);
            if (this.previousValue < this.currentValue) {
                // min and max stop the step at the target, so the displayed value never overshoots
                // it.
                this.previousValue = Math.min(this.currentValue, this.previousValue + step);
            } else {
                this.previousValue = Math.max(this.currentValue, this.previousValue - step);
            }
            this.animationDone = this.previousValue == this.currentValue;
            this.show();
        }
        super.paint(gui);
    }
}

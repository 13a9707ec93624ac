/*
 * A TWL label that rebuilds its own text on every paint, with a dot count that cycles over time
 * and an optional progress line, and then re-centres itself in the parent's inner area.
 */
package com.dortarix.client.ui.screens.battle;

import com.dortarix.client.display.config.UpdateConfig;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

/**
 * Shown centred on the root while the client restarts into the update: "Updating to rN" followed
 * by 1 to dotCount dots, one more every half second.
 */
public final class UpdateBanner extends Label {
    private final Widget parent;
    private final int dotCount;
    private String progress = "";

    public UpdateBanner(Widget parent, int dotCount) {
        super("Updating to r" + UpdateConfig.revision);
        this.parent = parent;
        this.dotCount = dotCount;
        this.setTheme("updatebanner");
    }

    /** The updater's step and how far it is (0 to 1), shown under the banner line. */
    public void setProgress(String step, float done) {
        // done is truncated, not rounded: 0.456 gives 45%.
        this.progress = step + " (" + (int) (done * 100) + "%)";
    }

    @Override
    protected void paint(GUI gui) {
        // dotCount must be at least 1, because a remainder by zero throws. With dotCount 3, each
        // 1.5-second cycle shows 1 dot, then 2, then 3, each for 500 ms.
        int dots = 1 + (int) (System.currentTimeMillis() / 500 % this.dotCount);
        StringBuilder text = new StringBuilder("Updating to r").append(UpdateConfig.revision);
        for (int i = 0; i < dots; i++) {
            text.append('.');
        }
        if (!this.progress.isEmpty()) {
            text.append('\n').append(this.progress);
        }
        this.setText(text.toString());
        // The size follows the new text before centring, so more dots or a second line still leave
        // the banner centred.
        this.adjustSize();
        this.setPosition(this.parent.getInnerX() + (this.parent.getInnerWidth() - this.getWidth()) / 2,
                this.parent.getInnerY() + (this.parent.getInnerHeight() - this.getHeight()) / 2);
        super.paint(gui);
    }
}

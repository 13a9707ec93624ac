/*
 * A non-resizable fading frame titled with text 1112. Its close callback passes the closing to
 * MainGui.toggleOverlay(false), so the MainGui given to the constructor decides how the panel goes
 * away.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;

/**
 * The 640x480 window of the menu entry with text 1112 (side menu, options menu, pause menu). Its
 * contents are not known from the callers; closing it goes through MainGui.toggleOverlay.
 */
public final class OverlayPanel extends FadingFrame {

    public OverlayPanel(final MainGui mainGui) {
        this.setTheme("overlaypanel");
        this.setTitle(Messages.get(1112));
        this.setResizableAxis(ResizableAxis.NONE);
        this.addCloseCallback(new Runnable() {
            public final void run() {
                mainGui.toggleOverlay(false);
            }
        });
    }
}

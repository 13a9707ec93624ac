/*
 * A resizable titled frame with no content of its own. The constructor's widget is captured by the
 * close callback, so the frame has to be added to that same widget for closing to remove it.
 */
package com.dortarix.client.graphics.gui.battle.appearance.petition;

import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

/**
 * Empty test frame opened by the "test" console command; closing it removes it from the layer it
 * was added to.
 */
public final class TestWindow extends ResizableFrame {

    public TestWindow(final Widget parent) {
        this.setTheme("resizableframe-title");
        this.setTitle("Test");
        this.addCloseCallback(new Runnable() {
            public void run() {
                parent.removeChild(TestWindow.this);
            }
        });
        // This keeps the user from shrinking the frame below 200 by 150 pixels.
        this.setMinSize(200, 150);
    }
}

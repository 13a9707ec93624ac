/*
 * A fixed-size frame that shows a single button, which asks the session to refresh. Its layout
 * keeps the frame positioned outside the main GUI area.
 */
package com.dortarix.switch_.u.final_.bX.bM.dialog2;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.appearance.FrameWindow;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ResizableFrame;

public final class MinimizedWindow extends FrameWindow {

    public MinimizedWindow() {
        super("shared-minimized");
        // Resizing is disabled on both axes.
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        setTitle(Messages.get(76));
        contentWidget = new DialogLayout();
        state = new SizedButton(Messages.get(76), 200, 30);
        state.overlay.setOffset(7, 7);
        state.overlay.setSize(16, 16);
        state.overlay.frameDuration = 250;
        // Clicking the button calls the session's `onRefresh`.
        state.addCallback(new Runnable() {
            @Override
            public void run() {
                Globals.session.onRefresh();
            }
        });
        minimizedContent.add(state);
        add(minimizedContent);
        minimizedContent.setVisible(true);
    }

    @Override
    public final void layout() {
        // Sizes are settled before positioning, and the frame is placed 90000 beyond the main
        // GUI's width and the toolbar's y.
        adjustSize();
        minimizedContent.adjustSize();
        // Places the frame far outside the visible area
        this.setPosition(MainGui.instance.getWidth() + 90000, MainGui.instance.mainToolbar.getY() + 90000);
        super.layout();
    }
}

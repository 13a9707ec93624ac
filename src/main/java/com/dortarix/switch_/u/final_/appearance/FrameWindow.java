/*
 * Window base that can fold into a minimized state and restore itself. Minimizing saves the
 * position and resizable axis, removes the content widget, shows the minimized panel and switches
 * to the minimized theme. Restoring reverses each step and recentres the window if its saved
 * corner lies beyond the screen host. isMinimized reads the minimized panel's visibility, so that
 * panel alone holds the state. While not minimized, validateLayout pulls the window back inside
 * the host's right and bottom edges.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.final_.ui.widgets.FixedSizePanel;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

public class FrameWindow extends ManagedWidget {

    protected Widget contentWidget;

    protected Button minimizeButton = null;

    protected SizedButton state = null;

    private int savedX = 0;

    private int savedY = 0;

    private ResizableFrame.ResizableAxis savedResizableAxis = null;

    private String themeName;

    /**
     * Theme applied while minimized; the constructor sets it, and the theme passed in is kept in
     * themeName for restoring.
     */
    String minimizedTheme;

    protected FixedSizePanel minimizedContent;

    public FrameWindow(final String theme) {
        this(theme, false);
    }

    public FrameWindow(final String theme, boolean registerOnShow) {
        super(registerOnShow, false);
        themeName = theme;
        minimizedTheme = "shared-minimized";
        setTheme(theme);
        minimizedContent = new FixedSizePanel();
        minimizedContent.setTheme("dialoglayout");
        minimizedContent.setVisible(false);
    }

    /**
     * contentWidget must be set before a restore, since restoring calls contentWidget.getParent().
     */
    public final void setMinimized(boolean value) {
        if (value) {
            giveupKeyboardFocus();
            savedX = getX();
            savedY = getY();
            // Resizing is off while minimized; if setMinimized(false) runs before any minimize,
            // savedResizableAxis is still null and the axis is left unchanged.
            savedResizableAxis = this.getResizableAxis();
            this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        } else {
            if (state != null) {
                state.overlay.blinking = false;
            }
            // Only overshoot past the right or bottom edge counts: a saved x of 1300 on a
            // 1280-wide host moves the window to the centre, at 640 minus half its width.
            if ((savedX > Globals.screenHost.getWidth()) || (savedY > Globals.screenHost.getHeight())) {
                setPosition((Globals.screenHost.getWidth() / 2) - (getWidth() / 2), (Globals.screenHost.getHeight() / 2) - (getHeight() / 2));
            } else {
                setPosition(savedX, savedY);
            }
            if (savedResizableAxis != null) {
                this.setResizableAxis(savedResizableAxis);
            }
        }
        if (Globals.isTouchInput()) {
            // On touch input the window is registered with GameScreen only when it is restored and
            // registerOnShow is set; in every other case it is unregistered.
            if (value || (!registerOnShow)) {
                GameScreen.getInstance().unregister(this);
            } else {
                GameScreen.getInstance().register(this);
            }
        }
        if (minimizeButton != null) {
            minimizeButton.setVisible(!value);
        }
        minimizedContent.setVisible(value);
        if (value) {
            this.removeChild(contentWidget);
        } else {
            // Restoring a window that was never minimized would otherwise add the same content a
            // second time.
            if (contentWidget.getParent() == null) {
                this.add(contentWidget);
            }
        }
        invalidateLayout();
        if (value) {
            this.setTheme(minimizedTheme);
        } else {
            this.setTheme(themeName);
        }
        // Forces the theme chosen above to take effect at once.
        reapplyTheme();
    }

    public final boolean isMinimized() {
        return this.minimizedContent.isVisible();
    }

    @Override
    protected void layout() {
        adjustSize();
        contentWidget.adjustSize();
        super.layout();
    }

    @Override
    public void validateLayout() {
        if (!minimizedContent.isVisible()) {
            // Example: x 1200 with width 200 on a 1280-wide host moves x to 1080. Left and top
            // edges are not clamped.
            if (getX() + getWidth() > Globals.screenHost.getWidth()) {
                setPosition(Globals.screenHost.getWidth() - getWidth(), getY());
            }
            if (getY() + getHeight() > Globals.screenHost.getHeight()) {
                setPosition(getX(), Globals.screenHost.getHeight() - getHeight());
            }
        }
        super.validateLayout();
    }
}

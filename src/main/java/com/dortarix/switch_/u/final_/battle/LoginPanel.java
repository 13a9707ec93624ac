package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

/**
 * Panel of the login GUI showing a single centered message.
 */
public final class LoginPanel extends Widget {
    /**
     * Screen used to center this panel
     */
    private final GameScreen host;

    /**
     * Dialog layout container
     */
    private DialogLayout panel;

    /**
     * Label displaying the message
     */
    private Label label;

    /**
     * Creates a new LoginPanel with a centered message.
     *
     * @param host screen used for positioning
     */
    public LoginPanel(GameScreen host) {
        this.setTheme("logingui");
        this.host = host;

        // Single label inside the layout
        this.panel = new DialogLayout();
        this.panel.setTheme("login-panel");
        // The label is the only child, so both layout groups hold just it.
        this.label = new Label(Messages.get(74));
        this.panel.setHorizontalGroup(this.panel.createParallelGroup().addWidget(this.label));
        this.panel.setVerticalGroup(this.panel.createSequentialGroup().addWidget(this.label));
        this.add(this.panel);
    }

    @Override
    protected final void layout() {
        // Must run first so getWidth and getHeight below reflect the label's size.
        this.panel.adjustSize();
        // Centers on the host's inner area, not on this widget: inner width 800 and panel width
        // 200 give x = innerX + 300. Integer division rounds odd slack down.
        this.panel.setPosition(this.host.getInnerX() + (this.host.getInnerWidth() - this.panel.getWidth()) / 2, this.host.getInnerY() + (this.host.getInnerHeight() - this.panel.getHeight()) / 2);
    }
}

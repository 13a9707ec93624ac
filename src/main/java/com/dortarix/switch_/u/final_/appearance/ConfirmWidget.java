/*
 * Shows a modal yes/no dialog centred in its parent. One constructor wraps a given DialogLayout as
 * content and uses default button texts. The other shows a text label with custom button texts and
 * remembers a widget to refocus afterwards. Confirm runs the callback and then removes the dialog;
 * cancel only removes it. Once the dialog is added, focus moves to confirm, or to cancel if
 * focusCancelOnOpen is set. Up and down move focus between the two buttons, A fires the focused
 * one, and B acts as cancel.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public class ConfirmWidget extends Widget implements FocusMarker
{
    /**
     * Read when the deferred focus request runs, so setting it right after adding the dialog still
     * takes effect.
     */
    public boolean focusCancelOnOpen = false;
    private final DialogLayout panel;
    /**
     * Null for the DialogLayout constructor, so that path never restores focus.
     */
    private final Widget previousFocus;
    private final Button confirmButton;
    public final Button cancelButton;
    
    public ConfirmWidget(final DialogLayout dialogLayout, final Runnable callback) {
        this.setTheme("confirm-widget");
        this.panel = new DialogLayout();
        this.panel.setTheme("confirm-panel");
        (this.confirmButton = new Button(Messages.get(50))).addCallback((Runnable)new Runnable() {
            @Override
            public final void run() {
                // The callback runs while the dialog is still attached; removal follows it.
                callback.run();
                final Widget parent = ConfirmWidget.this.getParent();
                if (parent != null) {
                    parent.removeChild(ConfirmWidget.this);
                }
            }
        });
        (this.cancelButton = new Button(Messages.get(51))).addCallback((Runnable)new Runnable() {
            @Override
            public final void run() {
                final Widget parent = ConfirmWidget.this.getParent();
                if (parent != null) {
                    parent.removeChild(ConfirmWidget.this);
                }
            }
        });
        // Content sits above the two buttons, which are stacked vertically in one column.
        this.panel.setVerticalGroup(this.panel.createSequentialGroup().addWidget(dialogLayout).addGroup(this.panel.createSequentialGroup().addWidgets(new Widget[] { this.confirmButton, this.cancelButton })).addGap());
        this.panel.setHorizontalGroup(this.panel.createParallelGroup().addWidget(dialogLayout).addGroup(this.panel.createParallelGroup().addWidget(this.confirmButton).addWidget(this.cancelButton)));
        this.add(this.panel);
        // Assigned last because the field is final and this path has no widget to refocus.
        this.previousFocus = null;
    }
    
    public ConfirmWidget(final String label, final Runnable runnable, final Widget previousFocus) {
        // Uses messages 50 and 51 as the default confirm and cancel texts.
        this(label, Messages.get(50), Messages.get(51), runnable, previousFocus);
    }
    
    public ConfirmWidget(final String label, final String s, final String s2, final Runnable callback, final Widget previousFocus) {
        this.previousFocus = previousFocus;
        this.setTheme("confirm-widget");
        this.panel = new DialogLayout();
        this.panel.setTheme("confirm-panel");
        final Label label2 = new Label(label);
        (this.confirmButton = new Button(s)).addCallback((Runnable)new Runnable() {
            @Override
            public final void run() {
                callback.run();
                final Widget parent = ConfirmWidget.this.getParent();
                if (parent != null) {
                    parent.removeChild(ConfirmWidget.this);
                }
                // Focus returns only after the dialog has been removed from its parent.
                if (ConfirmWidget.this.previousFocus != null) {
                    FocusManager.tryRequestFocus(ConfirmWidget.this.previousFocus);
                }
            }
        });
        (this.cancelButton = new Button(s2)).addCallback((Runnable)new Runnable() {
            @Override
            public final void run() {
                final Widget parent = ConfirmWidget.this.getParent();
                if (parent != null) {
                    parent.removeChild(ConfirmWidget.this);
                }
                if (ConfirmWidget.this.previousFocus != null) {
                    FocusManager.tryRequestFocus(ConfirmWidget.this.previousFocus);
                }
            }
        });
        this.panel.setVerticalGroup(this.panel.createSequentialGroup().addWidget(label2).addGroup(this.panel.createSequentialGroup().addWidgets(new Widget[] { this.confirmButton, this.cancelButton })).addGap());
        this.panel.setHorizontalGroup(this.panel.createParallelGroup().addWidget(label2).addGroup(this.panel.createParallelGroup().addWidget(this.confirmButton).addWidget(this.cancelButton)));
        this.add(this.panel);
    }
    
    @Override
    protected void afterAddToGUI(final GUI gui) {
        super.afterAddToGUI(gui);
        // The request is posted to run on a later pass of the libGDX application loop rather than
        // inside afterAddToGUI.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                FocusManager.tryRequestFocus(ConfirmWidget.this.focusCancelOnOpen ? ConfirmWidget.this.cancelButton : ConfirmWidget.this.confirmButton);
            }
        });
    }
    
    @Override
    public void destroy() {
        super.destroy();
        // give the focus back to the widget that had it before the dialog opened
        if (this.previousFocus != null) {
            FocusManager.tryRequestFocus(this.previousFocus);
        }
    }
    
    @Override
    public boolean handleEvent(final Event event) {
        // Every handled key returns this constant true, so only unhandled events reach the
        // superclass.
        final boolean b = true;
        boolean b2;
        if (event.isKeyEvent() && event.isKeyPressedEvent()) {
            final int getKeyCode = event.getKeyCode();
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyUp)) {
                FocusManager.tryRequestFocus(this.confirmButton);
                b2 = b;
                return b2;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyDown)) {
                FocusManager.tryRequestFocus(this.cancelButton);
                b2 = b;
                return b2;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyA)) {
                // If neither button has keyboard focus, A is consumed without firing anything.
                if (this.confirmButton.hasKeyboardFocus()) {
                    this.confirmButton.getModel().fireActionCallback();
                }
                else if (this.cancelButton.hasKeyboardFocus()) {
                    this.cancelButton.getModel().fireActionCallback();
                }
                b2 = b;
                return b2;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyB)) {
                // B goes through the cancel callback, which removes the dialog and restores focus
                // like a click.
                this.cancelButton.getModel().fireActionCallback();
                b2 = b;
                return b2;
            }
        }
        b2 = super.handleEvent(event);
        return b2;
    }
    
    @Override
    protected void layout() {
        // Both buttons get at least the confirm button's current width and a height of 25.
        this.confirmButton.setMinSize(this.confirmButton.getWidth(), 25);
        this.cancelButton.setMinSize(this.confirmButton.getWidth(), 25);
        this.panel.adjustSize();
        // center the panel inside the parent
        this.panel.setPosition(this.getParent().getInnerX() + (this.getParent().getInnerWidth() - this.panel.getWidth()) / 2, this.getParent().getInnerY() + (this.getParent().getInnerHeight() - this.panel.getHeight()) / 2);
        // The size reaches the panel's far corner, so the widget spans from its own origin to the
        // panel's bottom-right.
        this.setSize(this.panel.getX() + this.panel.getWidth(), this.panel.getY() + this.panel.getHeight());
    }
}

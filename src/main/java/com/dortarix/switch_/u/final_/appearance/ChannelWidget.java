/*
 * Shows a channel-switch dialog. It has a combo box with one entry per channel, a toggle with a
 * label, confirm and cancel buttons, and a countdown bar. The constructor builds the list from the
 * world's channel count and preselects the session clock's current channel. paint drives the
 * cooldown: while the end time lies ahead, the bar shows the fraction left and confirm stays
 * disabled; after that the bar is removed for good. handleEvent maps keys to focus moves and
 * button presses. Confirm closes the dialog and sends the chosen index and the toggle state
 * through the session.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.ListModel;
import de.matthiasmann.twl.model.SimpleChangableListModel;

public class ChannelWidget extends Widget implements FocusMarker
{
    // 0 = channel list, 1 = confirm button, 2 = cancel button
    private int focusIndex = 0;
    /**
     * Set once the cooldown has elapsed, so that later paint calls skip the countdown work.
     */
    private boolean finished = false;
    private final DialogLayout panel;
    private final ProgressBar countdownBar;
    private final ComboBox<String> comboBox;
    private final Button confirmButton;
    private final Button cancelButton;
    private ToggleButton toggleButton;
    private final ListModel<String> listModel;
    /**
     * In the base version both this and durationSeconds are 0, so the first paint finds no time
     * left and enables confirm at once.
     */
    private final long endTimeMillis;
    /**
     * Divisor for the bar fraction: with 30 seconds and 12 seconds left the bar is set to 0.4.
     */
    private final short durationSeconds;
    
    public ChannelWidget() {
        this.setTheme("channelwidget");
        this.panel = new DialogLayout();
        if (Globals.isBaseVersion()) {
            final long endTimeMillis = 0L;
            this.endTimeMillis = endTimeMillis;
            this.durationSeconds = (short)endTimeMillis;
        }
        else {
            this.endTimeMillis = Globals.world.channelSwitchEndTime;
            this.durationSeconds = Globals.world.channelSwitchDuration;
        }
        this.countdownBar = new ProgressBar();
        // Index of the current channel, compared both with each list slot and, in the confirm
        // callback, with the selection.
        final byte bu = Globals.session.getClock().kind;
        // Keeps at least one entry even when the channel count is 0 or negative.
        final int max = Math.max(1, Globals.world.channelCount);
        final String[] array = new String[max];
        // Each iteration fills exactly one slot, so n stays equal to i.
        int n = 0;
        for (int i = 0; i < max; ++i) {
            if (i == bu) {
                // Labels are 1-based, so index 2 is shown as "3"; only the current channel uses
                // message 1901.
                array[n++] = Messages.format(1901, "" + (i + 1));
            }
            else {
                array[n++] = Messages.format(1900, "" + (i + 1));
            }
        }
        this.listModel = (ListModel<String>)new SimpleChangableListModel((Object[])array);
        this.comboBox = new ComboBox(this.listModel);
        // A bu from -1 up to max-1 is used as it is; any other value selects the first entry.
        this.comboBox.setSelected((bu >= -1 && bu < max) ? bu : 0);
        (this.confirmButton = new Button(Messages.get(1902))).addCallback((Runnable)new Runnable() {
            @Override
            public final void run() {
                // Without a session or clock the click does nothing.
                if (Globals.session != null && Globals.session.getClock() != null) {
                    // Picking the channel already in use only shows message 1903 and leaves the
                    // dialog open.
                    if (ChannelWidget.this.comboBox.getSelected() == Globals.session.getClock().kind) {
                        GameScreen.getInstance().showMessage(Messages.get(1903), -1);
                    }
                    else {
                        final Widget parent = ChannelWidget.this.getParent();
                        if (parent != null) {
                            parent.removeChild(ChannelWidget.this);
                        }
                        // toggleButton is assigned further down in the constructor, so it is set
                        // before any click can run this. The index is cast to a byte for sending.
                        Globals.session.sendByteBoolean((byte)ChannelWidget.this.comboBox.getSelected(), ChannelWidget.this.toggleButton.isActive());
                    }
                }
            }
        });
        (this.cancelButton = new Button(Messages.get(53))).addCallback((Runnable)new Runnable() {
            @Override
            public final void run() {
                final Widget parent = ChannelWidget.this.getParent();
                if (parent != null) {
                    parent.removeChild(ChannelWidget.this);
                }
            }
        });
        final Label label = new Label(Messages.get(1906));
        this.toggleButton = new ToggleButton();
        // Top to bottom: bar, combo box, toggle with label on one row, confirm, cancel, then a
        // trailing gap.
        this.panel.setVerticalGroup(this.panel.createSequentialGroup().addWidget(this.countdownBar).addWidget(this.comboBox).addGroup(this.panel.createParallelGroup().addWidgets(new Widget[] { this.toggleButton, label })).addWidget(this.confirmButton).addWidget(this.cancelButton).addGap());
        // Gaps on both sides of the toggle row centre it, while the other widgets span the column.
        this.panel.setHorizontalGroup(this.panel.createParallelGroup().addWidget(this.countdownBar).addWidget(this.comboBox).addGroup(this.panel.createSequentialGroup().addGap().addWidgets(new Widget[] { this.toggleButton, label }).addGap()).addWidget(this.confirmButton).addWidget(this.cancelButton));
        this.add(this.panel);
    }
    
    private void updateFocus() {
        FocusManager.tryRequestFocus(this.getFocusedWidget());
    }
    
    /**
     * Clamps focusIndex into 0..2, so repeated up or down presses stop at the ends. For example,
     * down at 2 gives 3, which is pulled back to 2.
     */
    private Widget getFocusedWidget() {
        if (this.focusIndex < 0) {
            this.focusIndex = 0;
        }
        if (this.focusIndex > 2) {
            this.focusIndex = 2;
        }
        return (this.focusIndex == 0) ? this.comboBox : ((this.focusIndex == 1) ? this.confirmButton : this.cancelButton);
    }
    
    @Override
    protected void afterAddToGUI(final GUI gui) {
        super.afterAddToGUI(gui);
        // Focus starts on the combo box, because focusIndex starts at 0.
        this.updateFocus();
    }
    
    @Override
    public boolean handleEvent(final Event event) {
        // Each handled key returns true, so only other events reach the superclass.
        if (event.isKeyEvent() && event.isKeyPressedEvent()) {
            final int getKeyCode = event.getKeyCode();
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyUp)) {
                --this.focusIndex;
                this.updateFocus();
                return true;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyDown)) {
                ++this.focusIndex;
                this.updateFocus();
                return true;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyLeft)) {
                // Left and right change the selection only while the list has focus. They are
                // consumed in every case, and they stop at the first and last entries.
                if (this.focusIndex == 0 && this.comboBox.getSelected() > 0) {
                    this.comboBox.setSelected(this.comboBox.getSelected() - 1);
                }
                return true;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyRight)) {
                if (this.focusIndex == 0 && this.comboBox.getSelected() + 1 < this.listModel.getNumEntries()) {
                    this.comboBox.setSelected(this.comboBox.getSelected() + 1);
                }
                return true;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyA)) {
                // At index 0 the combo box is not a Button, so A does nothing there. A disabled
                // confirm during the cooldown is not fired either.
                if (this.getFocusedWidget() instanceof Button && this.getFocusedWidget().isEnabled()) {
                    ((Button)this.getFocusedWidget()).getModel().fireActionCallback();
                }
                return true;
            }
            if (GameSettings.keysMatch(getKeyCode, GameSettings.keyB)) {
                // B closes the dialog without sending anything.
                this.getParent().removeChild(this);
                return true;
            }
        }
        return super.handleEvent(event);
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
    
    @Override
    protected void paint(final GUI gui) {
        if (this.finished) {
            super.paint(gui);
            return;
        }
        // while the cooldown runs, show the remaining seconds and keep the confirm button disabled
        final float n = (this.endTimeMillis - System.currentTimeMillis()) / 1000.0f;
        if (n > 0.0f) {
            this.countdownBar.setValue(n / this.durationSeconds);
            this.countdownBar.setText(Messages.format(1904, "" + (int)n));
            this.confirmButton.setEnabled(false);
            super.paint(gui);
            return;
        }
        // Removing the bar drops it from the panel layout; the finished flag keeps this from
        // happening twice.
        this.finished = true;
        this.panel.removeChild(this.countdownBar);
        this.confirmButton.setEnabled(true);
        super.paint(gui);
    }
}

/*
 * Lays out one row: a label showing the location's enum constant name and a button whose text
 * comes from the message table. The button asks the MainGui singleton to close the panel through
 * toggleConfirmPanel(false, location), passing the same location the panel was built with.
 */
package com.dortarix.client.ui.gui.battle.appearance.popups;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.zone.LocationType;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;

/**
 * Shown while a secret base or house is being arranged; its button ends the arranging, which
 * MainGui.toggleConfirmPanel does when it closes the panel.
 */
public final class ConfirmPanel extends DialogLayout {

    public ConfirmPanel(final LocationType location) {
        this.setTheme("confirmpanel");
        Label label = new Label(location.name());
        Button doneButton = new Button(Messages.get(52));
        doneButton.addCallback(new Runnable() {
            public void run() {
                MainGui.getInstance().toggleConfirmPanel(false, location);
            }
        });
        this.setHorizontalGroup(this.createSequentialGroup(label, doneButton));
        this.setVerticalGroup(this.createParallelGroup(label, doneButton));
    }
}

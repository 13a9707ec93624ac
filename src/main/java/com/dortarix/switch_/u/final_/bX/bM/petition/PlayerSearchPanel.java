/*
 * A name field and Search button laid out in one row. Pressing Enter in the field or clicking the
 * button both run search. search sends a //playerinfo chat command for the trimmed name through
 * the session.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;

/**
 * Player lookup of the GM tools: asks the server for the named player's info (//playerinfo).
 */
public final class PlayerSearchPanel extends DialogLayout {
    public final EditField nameField = new EditField();
    public final Button searchButton = new Button("Search");

    public PlayerSearchPanel() {
        this.setTheme("/adminframe-dialog");
        this.nameField.addCallback(new EditField.Callback() {
            public final void callback(int key) {
                if (key == Event.KEY_RETURN) {
                    // Only Return triggers a search; other keys just edit the name.
                    search();
                }
            }
        });
        this.searchButton.addCallback(new Runnable() {
            public final void run() {
                search();
            }
        });
        this.setHorizontalGroup(this.createSequentialGroup(this.nameField, this.searchButton));
        this.setVerticalGroup(this.createParallelGroup(this.nameField, this.searchButton));
    }

    private void search() {
        // "  Red " sends "//playerinfo Red". An empty field still sends the command with nothing
        // after the space.
        Globals.session.sendNormalChat("//playerinfo " + this.nameField.getText().trim());
    }
}

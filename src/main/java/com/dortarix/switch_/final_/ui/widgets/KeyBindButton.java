/*
 * Button for binding one key: clicking it makes it wait for the next key event, which becomes its
 * key code. Only one button across all instances can wait at a time, tracked in a shared static
 * field.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.input.KeyNames;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;

public class KeyBindButton extends Button implements FocusMarker {
    /**
     * Shared by all instances; it is set while a button waits for a key and cleared on capture,
     * cancel, focus loss or removal.
     */
    static KeyBindButton selectedButton = null;
    public int keyCode;
    boolean waitingForKey = false;

    public KeyBindButton(int key) {
        this.setTheme("button");
        this.setKeyCode(key);
        this.addCallback(new Runnable() {
            public final void run() {
                // A click while any button waits, this one included, cancels that wait with key
                // code -1 instead of starting a new one.
                if (KeyBindButton.selectedButton != null) {
                    KeyBindButton.selectedButton.setKeyCode(-1);
                    KeyBindButton.selectedButton.waitingForKey = false;
                    KeyBindButton.selectedButton = null;
                } else {
                    KeyBindButton.this.setText(Messages.get(1323));
                    KeyBindButton.this.waitingForKey = true;
                    KeyBindButton.selectedButton = KeyBindButton.this;
                }
            }
        });
    }

    public void setKeyCode(int key_code) {
        this.keyCode = key_code;
        // Negative codes such as -1 stay in keyCode, but the name of key 0 is displayed.
        this.setText(KeyNames.getName(key_code < 0 ? 0 : key_code));
    }

    protected void beforeRemoveFromGUI(GUI gui) {
        if (this.waitingForKey) {
            this.setKeyCode(-1);
            selectedButton = null;
        }

        super.beforeRemoveFromGUI(gui);
    }

    protected boolean handleEvent(Event event) {
        boolean handled = true;
        if (this.waitingForKey && event.isKeyEvent()) {
            this.setKeyCode(event.getKeyCode());
            this.waitingForKey = false;
            selectedButton = null;
        } else {
            // Releasing mouse button 1 clears the binding to 0 before normal button handling runs.
            if (event.getMouseButton() == 1 && event.getType() == Event.Type.MOUSE_BTNUP) {
                this.setKeyCode(0);
            }

            handled = super.handleEvent(event);
        }

        return handled;
    }

    protected void keyboardFocusLost() {
        if (this.waitingForKey) {
            this.setKeyCode(-1);
            this.waitingForKey = false;
            selectedButton = null;
        }
        super.keyboardFocusLost();
    }
}

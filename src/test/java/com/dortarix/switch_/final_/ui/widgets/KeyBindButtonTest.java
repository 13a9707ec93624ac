/*
 * Drives a KeyBindButton through a real TWL GUI by sending mouse presses and releases at a point
 * inside it, then one key event, and reads the resulting keyCode. The position and size are set
 * after validateLayout, which gives a box of 10 to 110 by 10 to 40. The clicks at (20, 20) land
 * inside that box.
 */
package com.dortarix.switch_.final_.ui.widgets;

import static org.junit.Assert.assertEquals;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import org.junit.Before;
import org.junit.Test;

public class KeyBindButtonTest {
    private GUI gui;
    private KeyBindButton button;

    @Before
    public void showButton() {
        Widget root = new Widget();
        gui = new GUI(root, null);
        gui.setSize(400, 300);
        // Starts bound to KEY_A, so a keyCode of 45 or -1 afterwards shows that the binding
        // changed.
        button = new KeyBindButton(Event.KEY_A);
        root.add(button);
        gui.validateLayout();
        button.setPosition(10, 10);
        button.setSize(100, 30);
    }

    /** A click starts the capture through the button's callback; the next key becomes the binding. */
    @Test
    public void clickThenKeyRebinds() {
        // A press followed by a release at the same point makes one click.
        gui.handleMouse(20, 20, Event.MOUSE_LBUTTON, true);
        gui.handleMouse(20, 20, Event.MOUSE_LBUTTON, false);
        // The key code 45 is what gets stored, not the 'x' character that comes with it.
        gui.handleKey(45, 'x', true);

        assertEquals(45, button.keyCode);
    }

    /** A second click while capturing cancels it and leaves the key unbound; the next key binds nothing. */
    @Test
    public void secondClickCancelsTheCapture() {
        // Two full clicks in a row: the first starts the capture and the second ends it before any
        // key arrives.
        for (int i = 0; i < 2; i++) {
            gui.handleMouse(20, 20, Event.MOUSE_LBUTTON, true);
            gui.handleMouse(20, 20, Event.MOUSE_LBUTTON, false);
        }
        gui.handleKey(45, 'x', true);

        // The expected value is -1 rather than KEY_A, so cancelling clears the old binding instead
        // of restoring it.
        assertEquals(-1, button.keyCode);
    }
}

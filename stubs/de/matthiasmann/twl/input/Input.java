// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.input;

import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;

/** The host's input source: GUI polls it each frame, and an edit field asks it for a soft keyboard. */
public interface Input {

    /** Feeds pending input into gui; false when the host's input is gone. */
    boolean pollInput(GUI gui);

    void showOnScreenKeyboard(EditField editField);
}
